package unnamed;

/** The storage that ContextHolder keeps contexts in. */
public abstract class ContextStorageHolder {

    public static final Object storage = new ThreadLocalContextStorage();
}
