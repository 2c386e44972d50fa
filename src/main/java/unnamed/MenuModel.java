package unnamed;

/** The menu a MenuCallback hears about; the callbacks read nothing from it. */
public class MenuModel {
}
