/*
 * Robolectric tests for ReplyUtils: how a refused comment is reported and how file lists are
 * searched. showError reads the JSON info array of a CmsException whose cause says Refused. Listed
 * sensitive words give an alert dialog, and anything else gives a toast of the exception message.
 * containsFile and containsFileByField match a string against each FileEntity's path or url.
 */
package com.drabetro.cloud.comment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.ctmediacloud.base.CmsException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class ReplyUtilsTest {
    Activity a = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Builds the exception shape that showError treats as a refusal: the JSON as message and a
     * Refused cause.
     */
    CmsException refused(String info) {
        return new CmsException(info, new Throwable("Refused"));
    }

    @Test
    public void sensitiveWordsNotice() {
        // Empty entries are dropped, and the rest are quoted and joined with 、.
        ReplyUtils.showError(a, refused("{state:false,info:['foo','','bar']}"));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Comment submitted, but it contains sensitive words: \"foo\"、\"bar\"",
                ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the dismiss after the click takes effect before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
    }

    @Test
    public void formatAndErrorFallbacks() throws Exception {
        assertEquals("\"x\"", ReplyUtils.formatSensitiveWords("{info:['x','']}"));
        // No words, or no info key at all, give null.
        assertNull(ReplyUtils.formatSensitiveWords("{info:[]}"));
        assertNull(ReplyUtils.formatSensitiveWords("{}"));
        // An empty list, bad JSON and a plain exception each fall back to a toast of the message
        // and never open a dialog.
        for (Throwable t : new Throwable[]{refused("{info:[]}"), refused("not json"), new Exception("Offline")}) {
            ShadowToast.reset();
            ReplyUtils.showError(a, t);
            assertEquals(t.getMessage(), ShadowToast.getTextOfLatestToast());
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void containsFileByUrlOrPath() {
        FileEntity f = new FileEntity(), empty = new FileEntity();
        f.setUrl("http://h/1.jpg");
        f.setPath("/sd/1.jpg");
        // A null list matches only the empty string.
        assertTrue(ReplyUtils.containsFile(null, ""));
        assertFalse(ReplyUtils.containsFile(null, "/sd/1.jpg"));
        List<FileEntity> files = Arrays.asList(empty, f);
        // containsFile compares paths and passes over the entry with no fields.
        // containsFileByField with true compares urls instead.
        assertTrue(ReplyUtils.containsFile(files, "/sd/1.jpg"));
        assertFalse(ReplyUtils.containsFile(files, "http://h/1.jpg"));
        assertTrue(ReplyUtils.containsFileByField(files, "http://h/1.jpg", true));
        assertFalse(ReplyUtils.containsFileByField(files, "/sd/1.jpg", true));
    }
}
