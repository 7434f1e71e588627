/*
 * Checks that LogUtils writes only while CmsCloudApplication.DEBUG_LOG is on, and that
 * ImageLoaderUtils loads a local file into an ImageView. Native graphics mode lets the decoded
 * bitmap keep its real width.
 */
package com.drabetro.cloud.utils;

import static cms.CmsTestBase.await;
import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowLog.getLogsForTag;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.drabetro.cloud.base.CmsCloudApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

/** LogUtils and ImageLoaderUtils. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogUtilsTest {
    @Test
    public void logsOnlyWhenOn() {
        Throwable tr = new Error();
        LogUtils.debug("Home", "x");
        // Before the flag is set, nothing is logged.
        assertTrue(getLogsForTag("DRABETRO").isEmpty());
        CmsCloudApplication.DEBUG_LOG = true;
        LogUtils.debug("Home", "loaded");
        LogUtils.warn("Home", tr);
        LogUtils.error("Home", "failed", tr);
        // debug and warn log under the fixed tag DRABETRO, with debug written as tag:message,
        // while error logs under the caller's tag.
        assertEquals("Home:loaded", getLogsForTag("DRABETRO").get(0).msg);
        assertSame(tr, getLogsForTag("DRABETRO").get(1).throwable);
        assertEquals("failed", getLogsForTag("Home").get(0).msg);
        // The flag is static, so it is set back here for the other tests.
        CmsCloudApplication.DEBUG_LOG = false;
    }

    @Test
    public void localImageIsShown() throws Exception {
        ImageView iv = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoaderUtils.displayImage("file://" + Kit.png(40, 30), iv, new DisplayImageOptions.Builder().build());
        // The image loads off the test thread, so the test polls until it appears.
        await(() -> iv.getDrawable() != null);
        assertEquals(40, ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth());
    }
}
