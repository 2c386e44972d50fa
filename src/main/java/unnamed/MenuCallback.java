package unnamed;

/** Told when a menu closes or a submenu opens. */
public interface MenuCallback {

    void onCloseMenu(MenuModel menu, boolean allMenusAreClosing);

    boolean onOpenSubMenu(MenuModel menu);
}
