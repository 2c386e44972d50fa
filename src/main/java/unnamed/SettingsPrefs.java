package unnamed;

import android.content.SharedPreferences;

/** The process-wide settings singleton; the first screen that reads it attaches prefs. */
public final class SettingsPrefs {

    public static SettingsPrefs instance;
    public static SharedPreferences prefs;

    public final int version;

    public SettingsPrefs(int version) {
        this.version = version;
    }
}
