package unnamed;

import java.util.LinkedHashMap;

/** The state providers of an owner, by key. */
public class StateRegistry {

    public final LinkedHashMap<String, StateProvider> providers = new LinkedHashMap<>();

    public void register(String key, StateProvider provider) {
        providers.put(key, provider);
    }
}
