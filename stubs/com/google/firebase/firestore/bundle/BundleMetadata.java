// Stand-in for Firestore's bundle.BundleMetadata (not served here).
package com.google.firebase.firestore.bundle;

public class BundleMetadata {
}
