package com.drabetro.cloud.api;

import cms.CmsTestBase;
import cms.CmsServer;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.ctmediacloud.base.Params;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest extends CmsTestBase {

    @Test
    public void postRequestHandsTheEntityOnTheMainThread() throws Exception {
        Params params = new Params();
        params.put("type", "start");
        // Params drops this entry, so the server only sees type.
        params.put("skipped", null);
        Rec rec = new Rec();
        ApiClient.getInstance().postRequest("tj/start", params, JSONObject.class, rec);
        rec.await();
        assertTrue(rec.onMain);
        assertEquals("start", ((JSONObject) rec.value).getJSONObject("data").getString("type"));
        // The relative path resolves under /v2/, and received lists each request's fields in
        // order.
        assertEquals("{type=start}", CmsServer.received("/v2/tj/start").get(0).toString());
    }

    @Test
    public void aBodyThatIsNotTheEntityGivesNullAndAnHttpErrorReachesOnError() throws Exception {
        Rec rec = new Rec();
        // Integer cannot hold the JSON object, yet success with a null value is expected, not a
        // failure.
        ApiClient.getInstance().postRequest("tj/start", new Params(), Integer.class, rec);
        assertNull(rec.await().value);
        assertNull(rec.error);

        rec = new Rec();
        ApiClient.getInstance().postRequest("no/such", new Params(), JSONObject.class, rec);
        // The failure text must carry the HTTP status and also serves as the assertion message.
        assertTrue(rec.await().error, rec.error.contains("404"));
        assertNull(rec.value);
    }
}
