package unnamed;

import com.google.gson.reflect.TypeToken;

/** The Gson type of assets/others.json, read by MiscUtils.loadOthersConfig. */
public class OthersConfigType extends TypeToken<CategoriesResponse> {
}
