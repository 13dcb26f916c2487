/*
 * Checks the HTTP layer directly, without screens. HttpAsyncTask.getProductInfo must call back
 * with its tag and the body, and with a null body once the server is gone. HttpRequest.httpSend
 * must send plain pairs and an image Uri pair as one multipart/form-data body, checked against a
 * local HttpServer that records what arrives.
 */
package kr.co.normelio.dreamtok_global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import kr.co.normelio.dreamtok_global.http.HttpAsyncTask;
import kr.co.normelio.dreamtok_global.http.HttpRequest;
import kr.co.normelio.dreamtok_global.http.HttpUrlInfo;

public class HttpAsyncTaskTest extends AppTestBase {

    /**
     * The callback writes these three fields, and boolAnswered is reset before each request so
     * waitFor sees only the new answer.
     */
    private HttpUrlInfo.Tag answeredTag;
    private String answer;
    private boolean boolAnswered;

    private void requestProductInfo() throws InterruptedException {
        boolAnswered = false;
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask();
        httpAsyncTask.getProductInfo(httpAsyncTask.getNameValuePairs("locale", "en-US", "productType", "B", "productNo", "102"),
                (tag, strReceivedData) -> {
                    answeredTag = tag;
                    answer = strReceivedData;
                    boolAnswered = true;
                });
        waitFor(() -> boolAnswered);
    }

    @Test
    public void postsPairsToTheTagUrlAndHandsBackTheDecodedBody() throws Exception {
        requestProductInfo();
        assertEquals(HttpUrlInfo.Tag.GET_PRODUCT_INFO, answeredTag);
        assertEquals("Moon Rabbit", new JSONObject(answer).getString("productName"));

        stubServer.stop();
        stubServer = null;
        requestProductInfo();
        // The tag still arrives when the request fails, so the caller can tell which call ended;
        // only the body is null.
        assertEquals(HttpUrlInfo.Tag.GET_PRODUCT_INFO, answeredTag);
        assertNull(answer);
    }

    @Test
    public void imageUriPairIsSentAsMultipartPart() throws Exception {
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4x4 PNG gives a real image file whose bytes begin with the PNG signature checked
            // below.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String[] received = new String[2];
        // Port 0 lets the system pick a free port, read back through getAddress to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received[0] = exchange.getRequestHeaders().getFirst("Content-Type");
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            // ISO-8859-1 maps each byte to one char, so the binary image bytes survive and can be
            // searched as text.
            received[1] = new String(body.toByteArray(), StandardCharsets.ISO_8859_1);
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        server.start();
        try {
            HttpRequest httpRequest = new HttpRequest();
            httpRequest.setContext(RuntimeEnvironment.getApplication());
            httpRequest.addParam("locale", "en-US");
            httpRequest.addParam(new HttpRequest.NameValuePairs("image", "photo.png", Uri.fromFile(file)));

            // httpSend returns the response body, here the two bytes "ok".
            assertEquals("ok", httpRequest.httpSend("http://127.0.0.1:" + server.getAddress().getPort() + "/", true, false));
        } finally {
            server.stop(0);
        }
        assertEquals("multipart/form-data;boundary=****boundary****", received[0]);
        // Each text part ends with CRLF and the next boundary line. The file part carries its
        // filename, then the raw PNG bytes right after the blank line, and the body closes with
        // the boundary, two dashes and CRLF.
        assertTrue(received[1].contains("Content-Disposition: form-data; name=\"locale\"\r\n\r\nen-US\r\n--****boundary****"));
        assertTrue(received[1].contains("Content-Disposition: form-data; name=\"image\";filename=\"photo.png\"\r\n\r\n\u0089PNG"));
        assertTrue(received[1].endsWith("--****boundary****--\r\n"));
    }
}
