package unnamed;

/** A request that LocalStore carries out on its queue. */
public interface LocalStoreRequest {
}
