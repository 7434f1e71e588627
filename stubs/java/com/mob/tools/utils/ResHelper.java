// Stand-in for MobTech MobTools' com.mob.tools.utils.ResHelper: finds a string resource by name.
package com.mob.tools.utils;

import android.content.Context;

public class ResHelper {
    /**
     * The id of the app's string resource of that name, 0 when there is none.
     */
    public static int getStringRes(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "string", context.getPackageName());
    }
}
