// Stand-in for Guava's util.concurrent.Callables (its member a is not in the served Guava).
package com.google.common.util.concurrent;

import unnamed.NameSupplier;

public final class Callables {

    /** Runs task with the current thread renamed to the supplied name, then gives the old name back. */
    public static void a(NameSupplier name, Runnable task) {
        Thread current = Thread.currentThread();
        String oldName = current.getName();
        current.setName(name.get());
        try {
            task.run();
        } finally {
            current.setName(oldName);
        }
    }
}
