/* Stand-in for the skin-support library's SkinPreference, written for this project from its callers:
 * keeps the current skin name in shared preferences, so it survives restarts. */
package skin.support.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SkinPreference {
    private static SkinPreference sInstance;
    private final SharedPreferences mPref;

    private SkinPreference(Context context) {
        mPref = context.getSharedPreferences("skin_preference", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        sInstance = new SkinPreference(context);
    }

    public static SkinPreference getInstance() {
        return sInstance;
    }

    public String getSkinName() {
        return mPref.getString("skin_name", "");
    }

    public void setSkinName(String skinName) {
        mPref.edit().putString("skin_name", skinName).apply();
    }
}
