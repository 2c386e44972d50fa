package unnamed;

import java.util.logging.Logger;

/** Keeps each thread's current ContextHolder in a thread-local; ROOT is kept as null. */
public final class ThreadLocalContextStorage {

    public static final Logger LOGGER = Logger.getLogger(ThreadLocalContextStorage.class.getName());
    public static final ThreadLocal<ContextHolder> LOCAL_CONTEXT = new ThreadLocal<>();
}
