// Stand-in for Firestore's local.LocalStore (not served here): keeps what it is given.
package com.google.firebase.firestore.local;

import com.google.firebase.firestore.bundle.BundleMetadata;

import unnamed.LocalStoreRequest;

public class LocalStore {

    public BundleMetadata bundle;
    public LocalStoreRequest request;

    public static void h(LocalStore store, BundleMetadata metadata) {
        store.bundle = metadata;
    }

    public static void q(LocalStore store, LocalStoreRequest request) {
        store.request = request;
    }
}
