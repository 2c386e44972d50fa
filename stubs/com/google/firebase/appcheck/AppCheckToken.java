// Stand-in for Firebase App Check's AppCheckToken (not served here).
package com.google.firebase.appcheck;

public class AppCheckToken {
}
