// Stand-in for Firestore's OnProgressListener (not served here).
package com.google.firebase.firestore;

public interface OnProgressListener {

    void onProgress(Object progress);
}
