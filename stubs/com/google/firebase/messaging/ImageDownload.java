// Stand-in for Firebase Messaging's ImageDownload (not served here): there is no image to fetch.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.TaskCompletionSource;

public class ImageDownload {

    /** Completes source with the downloaded image; nothing is downloaded here, so with null. */
    public static void a(ImageDownload download, TaskCompletionSource source) {
        source.setResult(null);
    }
}
