/*
 * Gives the comment and share tests a shared base: before each test a fresh resumed activity and
 * its default preferences, with the record of shared platforms emptied. It snapshots
 * ShareSDK.NAMES when the instance is built and restores it after each test. Subclasses can
 * therefore remove platforms freely without affecting later tests. Helpers log a member in, list
 * what was shared, flip boolean preferences and read what the test server received.
 */
package com.drabetro.cloud.comment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

import cms.*;
import cn.sharesdk.framework.*;

/** Set-up of the comment and share tests: an activity, its preferences, all share platforms. */
@RunWith(RobolectricTestRunner.class)
public abstract class CmsCase extends CmsTestBase {
    protected Activity a;
    protected SharedPreferences prefs;
    /**
     * Copied at construction, before any test can change the static NAMES list, so platforms() can
     * put the original entries back.
     */
    private final List<String> platforms = new ArrayList<>(ShareSDK.NAMES);

    @Before
    public void setUp() {
        a = Robolectric.buildActivity(Activity.class).setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(a);
        // SHARED is static and would otherwise still hold platforms shared in earlier tests.
        ShareSDK.SHARED.clear();
    }

    @After
    public void platforms() {
        ShareSDK.NAMES.clear();
        ShareSDK.NAMES.addAll(platforms);
    }

    /**
     * Stores an account that only has a member id; code that reads the current account sees this
     * member as logged in.
     */
    protected void login(String id) {
        AccountEntity e = new AccountEntity();
        e.setMemberid(id);
        AccountUtils.setAccountEntity(a, e);
    }

    /**
     * Names separated by single spaces, with a trailing space after the last one; returns "" when
     * nothing was shared.
     */
    protected static String shared() {
        String s = "";
        for (Platform p : ShareSDK.SHARED) { s += p.getName() + " "; }
        return s;
    }

    /**
     * commit() writes synchronously, so the code under test sees the value on its next read.
     */
    protected void set(String key, boolean on) { prefs.edit().putBoolean(key, on).commit(); }

    protected static List<Map<String, String>> rcv(String path) { return CmsServer.received(path); }
}
