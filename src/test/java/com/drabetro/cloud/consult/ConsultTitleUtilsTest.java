/*
 * Checks the consult screen title. For an activity it is the intent's consult_title extra, and
 * "Consult" when that extra is empty or there is no intent. For a fragment it comes from the
 * "title" argument only, and is "Consult" otherwise.
 */
package com.drabetro.cloud.consult;

import static com.drabetro.cloud.consult.ConsultTitleUtils.getConsultTitle;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ConsultTitleUtilsTest {
    @Test
    public void titleOrConsult() {
        Intent i = new Intent().putExtra("consult_title", "Ask");
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class, i).setup().get();
        assertEquals("Ask", getConsultTitle(a));
        a.setIntent(new Intent().putExtra("consult_title", ""));
        assertEquals("Consult", getConsultTitle(a));
        a.setIntent(null);
        assertEquals("Consult", getConsultTitle(a));
        Fragment f = new Fragment();
        a.getSupportFragmentManager().beginTransaction().add(f, "t").commitNow();
        assertEquals("Consult", getConsultTitle(f));
        Bundle b = new Bundle();
        f.setArguments(b);
        // A consult_title argument is not read for a fragment, so the default stays until "title"
        // is set.
        b.putString("consult_title", "x");
        assertEquals("Consult", getConsultTitle(f));
        b.putString("title", "Desk");
        assertEquals("Desk", getConsultTitle(f));
    }
}
