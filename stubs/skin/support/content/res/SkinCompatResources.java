/* Stand-in for the skin-support library's SkinCompatResources, written for this project from its callers:
 * with a skin loaded, a colour resolves to the app's "<entry>_<skin>" colour when there is one. */
package skin.support.content.res;

import android.content.Context;
import android.content.res.Resources;

import androidx.core.content.ContextCompat;

import skin.support.utils.SkinPreference;

public class SkinCompatResources {

    public static int getColor(Context context, int resId) {
        String skinName = SkinPreference.getInstance().getSkinName();
        if (!skinName.isEmpty()) {
            Resources resources = context.getResources();
            String name = resources.getResourceEntryName(resId) + "_" + skinName;
            int skinResId = resources.getIdentifier(name, "color", context.getPackageName());
            if (skinResId != 0) {
                resId = skinResId;
            }
        }
        return ContextCompat.getColor(context, resId);
    }
}
