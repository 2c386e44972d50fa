package unnamed;

import java.util.ArrayList;

/** The other categories of assets/others.json: each opens the images screen with its extras. */
public class CategoriesResponse {

    public ArrayList<Category> categoriesList = new ArrayList<>();

    public static class Category {
        public String name;
        public String code;
        public String title;
    }
}
