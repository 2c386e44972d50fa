// Stand-in for Firestore's auth.User (not served here).
package com.google.firebase.firestore.auth;

public class User {
}
