/*
 * Turns page-open requests into activity launches. Each method fills a MenuEntity or NewItem from
 * its arguments and passes it as an Intent extra. It then starts the target with the Activity
 * given to the constructor and calls AnimationUtil.setActivityAnimation on that activity.
 * Menu-based pages go to ServerActivity under the key "MenuEntity", links go to LinkActivity, and
 * live items go to DetailLiveActivity. News details are passed to
 * ActivityUtils.startNewsDetailActivity with a Bundle holding a one-item NewsItemEntity.
 */
package com.drabetro.cloud.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.drabetro.cloud.activities.DetailLiveActivity;
import com.drabetro.cloud.activities.FindNewsContainersActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.ServerActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.zsha.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面跳转处理类
 */
public class JsSdkNavigator {
    /**
     * Every Intent in this class is built with this activity as its context, and the activity
     * starts it.
     */
    private Activity activity;
    private Handler callbackHandler;

    public JsSdkNavigator(Activity activity, Handler callbackHandler) {
        this.activity = activity;
        this.callbackHandler = callbackHandler;
    }

    /** 打开应用页面 */
    public void openAppPage(String title, String pageSource) {
        // openAppPage, openServiceApp and openTwoDimensionApp are the same except for the appid
        // set on the "app" menu.
        MenuEntity menu = new MenuEntity();
        menu.setName(title);
        menu.setType("app");
        menu.setAppid(210);
        menu.setPageSource(pageSource);
        Intent intent = new Intent(activity, ServerActivity.class);
        intent.putExtra("MenuEntity", menu);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    /** 打开服务应用 */
    public void openServiceApp(String title, String pageSource) {
        MenuEntity menu = new MenuEntity();
        menu.setName(title);
        menu.setType("app");
        menu.setAppid(10002);
        menu.setPageSource(pageSource);
        Intent intent = new Intent(activity, ServerActivity.class);
        intent.putExtra("MenuEntity", menu);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    /** 打开二维码应用 */
    public void openTwoDimensionApp(String title, String pageSource) {
        MenuEntity menu = new MenuEntity();
        menu.setName(title);
        menu.setType("app");
        menu.setAppid(10018);
        menu.setPageSource(pageSource);
        Intent intent = new Intent(activity, ServerActivity.class);
        intent.putExtra("MenuEntity", menu);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    /** 打开信息流页面 */
    public void openStreamPage(String title, int menuId, String pageSource) {
        // A stream page is identified by menuid, while the "app" methods above use appid.
        MenuEntity menu = new MenuEntity();
        menu.setName(title);
        menu.setType("stream");
        menu.setMenuid(menuId);
        menu.setPageSource(pageSource);
        Intent intent = new Intent(activity, ServerActivity.class);
        intent.putExtra("MenuEntity", menu);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    /** 打开链接页或容器页 */
    public void openLinkOrContainer(String title, String url, String pageSource) {
        MenuEntity menu = new MenuEntity();
        // The title is compared with the text of R.string.two_wei. A title equal to that string
        // becomes an "app" menu with appid 10018, the same id openTwoDimensionApp uses. Any other
        // title, including null, becomes a "link" menu.
        if (activity.getString(R.string.two_wei).equals(title)) {
            menu.setAppid(10018);
            menu.setType("app");
        } else {
            menu.setType("link");
        }
        menu.setName(title);
        menu.setUrl(url);
        menu.setPageSource(pageSource);
        Intent intent;
        // The type was set only by the title check above, so this branch follows it. A link opens
        // LinkActivity without the MenuEntity extra. A matching title opens
        // FindNewsContainersActivity with it, not ServerActivity as openTwoDimensionApp does.
        if ("link".equals(menu.getType())) {
            intent = new Intent(activity, LinkActivity.class);
        } else {
            intent = new Intent(activity, FindNewsContainersActivity.class);
            intent.putExtra("MenuEntity", menu);
        }
        // Both targets get the raw url and title as separate extras, whichever activity was
        // chosen.
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    /** 打开直播详情页 */
    public void openLiveDetail(String contentId, String shareTitle, String siteId, String pageSource) {
        // The shareTitle argument becomes the item's title; the extra key is "newItem".
        NewItem item = new NewItem();
        item.setContentid(contentId);
        item.setTitle(shareTitle);
        item.setSiteid(siteId);
        item.setAppid(11);
        item.setPageSource(pageSource);
        Intent intent = new Intent(activity, DetailLiveActivity.class);
        intent.putExtra("newItem", item);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    /** 根据ID打开新闻详情 */
    public void openNewsDetailById(String siteId, String contentId, String pageSource) {
        // The item is wrapped in a one-element list at position 0. It ends up in the bundle twice:
        // inside "entity" and on its own under "newItem". It is also passed directly to
        // startNewsDetailActivity.
        NewItem item = new NewItem();
        item.setAppid(2);
        item.setSiteid(siteId);
        item.setContentid(contentId);
        item.setPageSource(pageSource);
        NewsItemEntity entity = new NewsItemEntity();
        List<NewItem> list = new ArrayList<>();
        list.add(item);
        entity.setPosition(0);
        entity.setLists(list);
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", entity);
        bundle.putSerializable("newItem", item);
        ActivityUtils.startNewsDetailActivity(activity, new Intent(), bundle, item, true);
    }

    /** 打开新闻详情 */
    public void openNewsDetail(NewItem item) {
        // Uses the caller's item as given. Unlike openNewsDetailById, the bundle holds only
        // "entity", with no "newItem" key.
        NewsItemEntity entity = new NewsItemEntity();
        List<NewItem> list = new ArrayList<>();
        list.add(item);
        entity.setLists(list);
        entity.setPosition(0);
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", entity);
        ActivityUtils.startNewsDetailActivity(activity, new Intent(), bundle, item, true);
    }
}
