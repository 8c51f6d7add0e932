/*
 * Tests the request maps built by CreateRequestClass, which must carry the common parameters with
 * no null values. Also tests how VolleyRequest.getJsonObj turns a reply string into either the
 * object under "root" or an error reply.
 */
package com.sydetix.mziiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sydetix.mziiki.Volley.VolleyRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The request/response layer every job rests on. */
@RunWith(RobolectricTestRunner.class)
public class RequestTest extends AppTest {

    @Test
    public void requestMapsCarryTheCommonParamsNonNull() {
        // The app is launched first, because the check below expects the map's ocid to be
        // non-empty.
        launch(null);
        Map<String, String> common = CreateRequestClass.CreateMapRequest("11");
        for (String key : List.of("src", "ocid", "udevid", "os", "osv", "model", "devid", "appv", "devpin", "userid",
                "evt", "usertype", "lang", "utm_compaignId")) {
            assertTrue(key, common.containsKey(key));
        }
        assertEquals("11", common.get("evt"));
        assertFalse("the server's OCID", common.get("ocid").isEmpty());
        // An empty event argument leaves the evt key out entirely, while "11" is copied into it as
        // is.
        assertFalse(CreateRequestClass.CreateMapRequest("").containsKey("evt"));
        // Volley refuses a null value in the form body
        for (Map<String, String> map : List.of(common, CreateRequestClass.CreateMapGetOcidRequest("tz", "1", "1.0"),
                CreateRequestClass.CreateMapGetInstallingRequest("tz", "", "1"))) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                // The key is passed as the assertion message, so a failure names the parameter
                // whose value is null.
                assertNotNull(e.getKey(), e.getValue());
            }
        }
    }

    @Test
    public void replyIsTheRootObjectOrTheErrorReply() throws Exception {
        JSONObject good = VolleyRequest.getJsonObj("{\"root\":{\"code\":0,\"message\":\"\"}}");
        // For a good reply, the object under "root" is returned, so code is read straight from it.
        assertEquals(0, good.getInt("code"));
        // Covers a non-JSON page, JSON with no "root" and null. Each must come back as code "505"
        // with a non-empty message.
        for (String bad : new String[]{"<html>Bad gateway</html>", "{\"code\":0}", null}) {
            JSONObject reply = VolleyRequest.getJsonObj(bad);
            assertEquals("505", reply.getString("code"));
            assertFalse(reply.getString("message").isEmpty());
        }
    }
}
