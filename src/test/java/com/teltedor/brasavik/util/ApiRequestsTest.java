/*
 * Tests the app's request builders against the local test server, with no screen involved. Volley
 * requests go through send, which runs each one on a fresh RequestQueue and waits for the shared
 * answer holder. The Retrofit test builds DesignerApi through ApiClientFactory and blocks on the
 * first emission. One test only inspects URLs, checking HTTPS for the password and order
 * endpoints.
 */
package com.teltedor.brasavik.util;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.brasavik.common.http.ApiClientFactory;
import com.teltedor.brasavik.designer.api.DesignerApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

import phone.Phone;
import retrofit2.http.GET;
import retrofit2.http.POST;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's own request code against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {

    @BeforeClass
    public static void server() {
        Phone.startServer();
    }

    /**
     * Holds the last response body. listener and errorListener both write to it, and send clears
     * it before each request.
     */
    private final AtomicReference<String> answer = new AtomicReference<>();
    private final Response.Listener<String> listener = answer::set;
    /**
     * An error becomes a JSON body with code -1, so a failed call fails the code assertion instead
     * of leaving send waiting.
     */
    private final Response.ErrorListener errorListener = e -> answer.set("{\"code\":-1}");

    private JSONObject send(Request request) throws Exception {
        answer.set(null);
        RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
        queue.add(request);
        long end = System.currentTimeMillis() + 10000;
        // The loop polls for up to 10 s. Volley posts listener calls to the main looper, so idling
        // that looper is what lets answer be set.
        while (answer.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Stopping the queue ends its dispatcher threads, so repeated sends do not leave threads
        // running.
        queue.stop();
        return new JSONObject(answer.get());
    }

    @Test
    public void volleyPagesPictureSetsAndOpensOneById() throws Exception {
        JSONObject page1 = sendList(0);
        JSONObject page2 = sendList(2);
        JSONArray rows1 = page1.getJSONObject("data").getJSONArray("records");
        JSONArray rows2 = page2.getJSONObject("data").getJSONArray("records");
        assertEquals(10000, page1.getInt("code"));
        assertEquals(2, rows1.length());
        // sendList(0) and sendList(2) differ only in the fifth argument. The first page has two
        // rows, and the second page starts with a different id.
        assertNotEquals(rows1.getJSONObject(0).getLong("id"), rows2.getJSONObject(0).getLong("id"));

        long id = rows2.getJSONObject(1).getLong("id");
        // The second row of page two is opened by id, and the detail must echo that same id.
        JSONObject detail = send(ApiRequests.getCaseDetail(id, listener, errorListener));
        assertEquals(id, detail.getJSONObject("data").getJSONObject("record").getLong("id"));
    }

    private JSONObject sendList(int start) throws Exception {
        return send(ApiRequests.getCaseList(0, 0, 0, 0, start, 2, false, listener, errorListener));
    }

    @Test
    public void protectedListWithoutSessionIsRefusedWith11004() throws Exception {
        // The same list call with the flag set to true is refused with code 11004, since this test
        // never logs in.
        JSONObject answer = send(ApiRequests.getCaseList(0, 0, 0, 0, 0, 2, true, listener, errorListener));
        assertEquals(11004, answer.getInt("code"));
    }

    @Test
    public void passwordsAndDesignOrdersGoOverHttps() {
        assertTrue(ApiRequests.signUp("13912345678", "secret88", 1, "123456", listener, errorListener).getUrl().startsWith("https://"));
        assertTrue(ApiRequests.resetPassword("13800138002", "newpass99", "123456", listener, errorListener).getUrl().startsWith("https://"));
        // Every DesignerApi method's GET or POST path is scanned. A path containing /order/ or
        // /demand/ must be an https URL, while a method with neither annotation gives an empty
        // path and is passed over.
        for (Method method : DesignerApi.class.getMethods()) {
            GET get = method.getAnnotation(GET.class);
            POST post = method.getAnnotation(POST.class);
            String url = get != null ? get.value() : post != null ? post.value() : "";
            if (url.contains("/order/") || url.contains("/demand/")) assertTrue(url, url.startsWith("https://"));
        }
    }

    @Test
    public void retrofitPagesDesigners() throws Exception {
        DesignerApi api = ApiClientFactory.createRxService(RuntimeEnvironment.getApplication(), "", DesignerApi.class);
        JSONObject page1 = new JSONObject(api.getDesignersByStyle(0, 0, 1, 5).blockingFirst().string());
        // The two calls differ only in the third argument, 1 and then 2, so different bodies show
        // that paging takes effect.
        JSONObject page2 = new JSONObject(api.getDesignersByStyle(0, 0, 2, 5).blockingFirst().string());
        assertEquals(10000, page1.getInt("code"));
        assertNotEquals(page1.toString(), page2.toString());
    }
}
