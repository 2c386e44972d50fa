package unnamed;

/** A screen that lists the favorites and reloads them when one is removed. */
public interface FavoritesScreen {

    void loadFavorites();
}
