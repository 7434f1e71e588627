/*
 * Opens a service screen from either a numeric id or a URL. When local is true, the id is parsed
 * as an integer: two ids route to dedicated activities, and every other id goes to
 * NewServiceActivity with the id under "from". When local is false, the string goes to
 * NewServiceActivity under "url". Every branch passes title as "name" and pageSourceId as
 * "pageSource". Any exception is caught and printed, so the call never throws to its caller.
 */
package com.drabetro.cloud.comment;

import android.content.Context;
import android.content.Intent;

import com.drabetro.cloud.activities.IntegarlMallActivity;
import com.drabetro.cloud.activities.NewServiceActivity;
import com.drabetro.cloud.invite.InviteActivity;
import com.cmstopcloud.librarys.utils.AnimationUtil;

public class ServiceNavigator {

    public static void openService(Context context, String title, String idOrUrl, boolean local, String pageSourceId) {
        try {
            if (local) {
                // Integer.valueOf throws NumberFormatException for a non-numeric id. The catch
                // below swallows it, so no screen opens and no animation runs.
                int appid = Integer.valueOf(idOrUrl);
                Intent serviceIntent;
                switch (appid) {
                    case 10010://积分商城
                        serviceIntent = new Intent(context, IntegarlMallActivity.class);
                        serviceIntent.putExtra("name", title);
                        serviceIntent.putExtra("pageSource", pageSourceId);
                        context.startActivity(serviceIntent);
                        break;
                    case 10016://邀好友
                        serviceIntent = new Intent(context, InviteActivity.class);
                        serviceIntent.putExtra("name", title);
                        serviceIntent.putExtra("pageSource", pageSourceId);
                        context.startActivity(serviceIntent);
                        break;
                    default:
                        serviceIntent = new Intent(context, NewServiceActivity.class);
                        serviceIntent.putExtra("local", local);
                        // This branch is only reached with local true, so the ternary always picks
                        // "from" and the extra "local" is true.
                        serviceIntent.putExtra(local ? "from" : "url", idOrUrl);
                        serviceIntent.putExtra("name", title);
                        serviceIntent.putExtra("pageSource", pageSourceId);
                        context.startActivity(serviceIntent);
                        break;
                }
            } else {
                Intent intent = new Intent(context, NewServiceActivity.class);
                intent.putExtra("local", local);
                // Here local is false, so the ternary resolves to "url" and the raw string is
                // passed as a web address.
                intent.putExtra(local ? "from" : "url", idOrUrl);
                intent.putExtra("name", title);
                intent.putExtra("pageSource", pageSourceId);
                context.startActivity(intent);
            }
            // Runs only when startActivity returned without throwing, after any of the three
            // launch paths.
            AnimationUtil.setActivityAnimation(context, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
