package unnamed;

import android.content.Context;

import java.io.File;

/** Shares a saved image file through the chooser (DispatchingRunnable case 17), on the main thread. */
public final class FileShareRunnable implements Runnable {

    public final File file;
    public final Context context;

    public FileShareRunnable(File file, Context context, int kind) {
        this.file = file;
        this.context = context;
    }

    @Override
    public final void run() {
        if (file == null) return;
        new DispatchingRunnable(17, BitmapUtil.contentUri(context, file), context).run();
    }
}
