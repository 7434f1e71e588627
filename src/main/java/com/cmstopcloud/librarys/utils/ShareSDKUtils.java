/*
 * Shares text, a link and an image through ShareSDK. showShare either shares straight to the named
 * platform, or shows a dialog of the platforms in PLATFORMS for which ShareSDK returns an object
 * and maps the tapped row back to its name. share fills ShareParams. When the image is not a web
 * address, it uses the app icon, which copyImage2Data writes into the app's files.
 */
package com.cmstopcloud.librarys.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDKUtils {
    /**
     * The order here is the order of the rows in the share dialog.
     */
    private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME, SinaWeibo.NAME};

    /**
     * Shares straight to the named platform, or with platform null opens a panel of the platforms
     * ShareSDK has. An image that is not an http(s) url is replaced by the app icon.
     */
    public static void showShare(final Context context, int appId, String platform, final String text,
                                 final String url, final String imageUrl, final String title) {
        if (platform != null) {
            share(context, platform, text, url, imageUrl, title);
            return;
        }
        final List<String> names = new ArrayList<>();
        for (String name : PLATFORMS) {
            if (ShareSDK.getPlatform(name) != null) {
                names.add(name);
            }
        }
        new AlertDialog.Builder(context)
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(context, names.get(which), text, url, imageUrl, title);
                    }
                })
                .show();
    }

    private static void share(Context context, String name, String text, String url, String imageUrl, String title) {
        Platform platform = ShareSDK.getPlatform(name);
        // An unknown platform name does nothing.
        if (platform == null) {
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        // The url is set both as the title's link and as the shared link.
        sp.setTitleUrl(url);
        sp.setUrl(url);
        if (imageUrl != null && (imageUrl.startsWith("http://") || imageUrl.startsWith("https://"))) {
            sp.setImageUrl(imageUrl);
        } else {
            sp.setImagePath(copyImage2Data(context.getApplicationInfo().icon, context));
        }
        platform.share(sp);
    }

    /**
     * Copies the drawable as PNG into the app's files and returns the file's path, or null when it
     * cannot be written.
     */
    public static String copyImage2Data(int drawableId, Context context) {
        // The file name depends only on the drawable id, so repeated shares overwrite one file.
        File file = new File(context.getFilesDir(), "share_image_" + drawableId + ".png");
        // For a drawable that cannot be decoded, bitmap is null; the NullPointerException from
        // compress is caught and the method returns null.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
