/* Stand-in for the skin-support library's SkinCompatManager, written for this project from its callers:
 * a skin is a name; loading one makes SkinCompatResources prefer the app's "<colour>_<name>" colours. */
package skin.support;

import android.content.Context;

import skin.support.utils.SkinPreference;

public class SkinCompatManager {
    private static final SkinCompatManager sInstance = new SkinCompatManager();

    public static SkinCompatManager getInstance() {
        return sInstance;
    }

    /** Called once by the application before any skin is read. */
    public static void init(Context context) {
        SkinPreference.init(context.getApplicationContext());
    }

    /** The strategy is kept for the caller's sake; skins are always the app's own suffixed resources. */
    public SkinCompatManager loadSkin(String skinName, int strategy) {
        SkinPreference.getInstance().setSkinName(skinName);
        return this;
    }

    public void restoreDefaultTheme() {
        SkinPreference.getInstance().setSkinName("");
    }
}
