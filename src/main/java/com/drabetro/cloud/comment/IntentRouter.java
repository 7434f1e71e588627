/*
 * Turns a deep-link Intent into a Bundle, and later opens the matching screen from that Bundle.
 * getBundleFromIntent parses the URI's query as JSON into an entity and stores it under the key
 * "host" and one other key. openFromIntent reads those same keys from an Intent's extras, so the
 * two methods must keep their key names in step. buildTvBroadcastResult separately copies a TV
 * broadcast item and a class name into a fresh result Intent.
 */
package com.drabetro.cloud.comment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.drabetro.cloud.activities.FindNewsContainersActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.cmstopcloud.librarys.utils.FastJsonTools;

public class IntentRouter {
    public static boolean initialized = false;

    /**
     * Never returns null: an empty Bundle comes back when the intent or its data is null, when the
     * scheme is not "com.zsha.activity", or when the query is empty.
     */
    public static Bundle getBundleFromIntent(Intent intent) {
        Bundle bundle = new Bundle();
        if (intent == null || intent.getData() == null)
            return bundle;
        Uri uri = intent.getData();
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String query = uri.getQuery();
        if (!"com.zsha.activity".equals(scheme)) {
            return bundle;
        }
        if (TextUtils.isEmpty(query)) {
            return bundle;
        }
        // Removes every "params=" from the query, so "params={...}" leaves only the JSON object to
        // parse.
        String params = query.replace("params=", "");
        // The host is stored before it is checked, so an unknown host yields a Bundle holding only
        // "host", and openFromIntent ignores it.
        bundle.putSerializable("host", host);
        if ("newsdetail".equals(host)) {
            try {
                NewItem newItem = FastJsonTools.createJsonBean(params, NewItem.class);
                // For appid 3 with no content id, "0" is stored so the id is non-empty;
                // NewsDataLoader.loadNewsContent then skips its content-id lookup for such an
                // item.
                if (newItem.getAppid() == 3 && TextUtils.isEmpty(newItem.getContentid()))
                    newItem.setContentid("0");
                bundle.putSerializable("newItem", newItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("app".equals(host)) {
            try {
                MenuEntity menuEntity = FastJsonTools.createJsonBean(params, MenuEntity.class);
                bundle.putSerializable("MenuEntity",menuEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bundle;
    }

    public static void openFromIntent(Context mContext, Intent intent) {
        // Expects the extras to use the keys written by getBundleFromIntent.
        if (intent == null || intent.getExtras() == null)
            return;
        Bundle bundle = intent.getExtras();
        String host = bundle.getString("host");
        if ("newsdetail".equals(host)) {
            NewItem newItem = (NewItem) bundle.getSerializable("newItem");
            Intent mIntent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK lets the start succeed when mContext is not an Activity.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (newItem != null)
                ActivityUtils.startNewsDetailActivity(mContext, mIntent, new Bundle(), newItem, 6, 0);
        } else if ("app".equals(host)) {
            // The entity may be null if its JSON failed to parse, yet the activity is still
            // started with that null extra.
            MenuEntity menuEntity = (MenuEntity) bundle.getSerializable("MenuEntity");
            Intent mIntent=new Intent(mContext, FindNewsContainersActivity.class);
            mIntent.putExtra("MenuEntity",menuEntity);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(mIntent);
        }
    }

    public static Intent buildTvBroadcastResult(Intent intent) {
        Intent resultIntent = new Intent();
        // With no "itemEntity" extra, an empty Intent is returned; "class" is copied even if it is
        // null.
        if (intent == null || intent.getSerializableExtra("itemEntity") == null)
            return resultIntent;
        TvBroadcastItemEntity itemEntity = (TvBroadcastItemEntity) intent.getSerializableExtra("itemEntity");
        String className = intent.getStringExtra("class");
        resultIntent.putExtra("itemEntity", itemEntity);
        resultIntent.putExtra("class", className);
        return resultIntent;
    }
}
