/*
 * Describes a screen to open from a menu, with type choosing whether menuid or url is read;
 * Serializable, so a whole entry can go into an Intent or Bundle as one extra.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A menu to open as a screen: type "app", "stream" (with menuid) or "link" (with url).
 */
public class MenuEntity implements Serializable {
    private String name;
    private String type;
    /**
     * Both ids default to 0 when the source leaves them out, so an entry of another type carries 0
     * here.
     */
    private int appid;
    private int menuid;
    /**
     * Null unless set, so callers reading it must check for null first.
     */
    private String url;
    private String pageSource;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public int getAppid() { return appid; }

    public void setAppid(int appid) { this.appid = appid; }

    public int getMenuid() { return menuid; }

    public void setMenuid(int menuid) { this.menuid = menuid; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public String getPageSource() { return pageSource; }

    public void setPageSource(String pageSource) { this.pageSource = pageSource; }
}
