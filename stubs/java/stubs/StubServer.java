/*
 * STAND-IN, not part of the app: a small HTTPS server that takes the place of the app's servers,
 * which these machines cannot reach. It answers the API at app.service-host.example/global/*.do
 * (every HttpUrlInfo.Tag) and the images on app.example, app.storyplayer.example,
 * app.shop-images.example and app.player-service.example (paths under /global/).
 *
 * The JVM settings in pom.xml point those names at 127.0.0.1 (stubs/hosts) and trust the
 * certificate that the build makes; this server listens on 127.0.0.1:443 with it. Answers are
 * worked out from stubs/catalogue.json: filtered by locale, productNo, qrName and languageCode,
 * paged by "page", URL-encoded UTF-8 as HttpRequest reads them. Each image path in the catalogue
 * is served as a solid-colour PNG of the size the catalogue gives its kind.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    public static final String IMAGE_BASE = "https://app.shop-images.example/global/";
    public static final String SOUND_BASE = "https://app.player-service.example/global/";
    private static final String[] FLAG_CODES = {"en", "ko", "zh", "ja", "vi", "in"};
    private static final int PRODUCT_PAGE = 7;
    private static final int PLAY_LIST_PAGE = 10;
    /** Utils.specialSymbolReplace's full-width forms and the symbols they stand for. */
    private static final String[][] FULL_WIDTH_SYMBOLS = {{"＂", "\""}, {"＇", "'"}, {"＋", "+"}, {"＜", "<"}, {"＞", ">"}, {"％", "%"}, {"＆", "&"}};

    private final JSONObject catalogue;
    private final Set<String> imagePaths = new HashSet<>();
    private final HttpsServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    private StubServer(JSONObject catalogue) throws Exception {
        this.catalogue = catalogue;
        collectImagePaths();

        String password = System.getProperty("stub.password");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            keyStore.load(in, password.toCharArray());
        }
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(keyStore, password.toCharArray());
        // No provider name: asking for one inside Robolectric breaks TLS for the whole JVM.
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagerFactory.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    /** Reads the catalogue named by -Dstub.catalogue and starts serving. */
    public static StubServer start() throws Exception {
        String text = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.catalogue"))), StandardCharsets.UTF_8);
        StubServer stubServer = new StubServer(new JSONObject(text));
        stubServer.server.start();
        return stubServer;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Every sound URL the play lists can name, with its length in seconds. */
    public Map<String, Integer> soundSeconds() throws JSONException {
        Map<String, Integer> map = new LinkedHashMap<>();
        JSONArray products = catalogue.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            for (String code : FLAG_CODES) {
                JSONArray rows = soundRows(products.getJSONObject(i), code);
                for (int j = 0; j < rows.length(); j++) {
                    map.put(SOUND_BASE + rows.getJSONObject(j).getString("soundFilePath"),
                            Integer.parseInt(rows.getJSONObject(j).getString("soundPlaySeconds")));
                }
            }
        }
        return map;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "text/plain; charset=UTF-8";
        byte[] body;
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.startsWith("/global/") ? path.substring("/global/".length()) : "";
            JSONObject answer = null;
            if (name.endsWith(".do")) {
                answer = answer(name, params(readAll(exchange.getRequestBody())));
            }
            if (answer != null) {
                body = URLEncoder.encode(answer.toString(), "UTF-8").getBytes(StandardCharsets.US_ASCII);
            } else if (imagePaths.contains(name)) {
                body = png(name);
                type = "image/png";
            } else {
                status = 404;
                body = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        // A closed connection keeps no client from reusing it after this server has stopped.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The body is "&key=value" pairs; values carry HttpRequest's full-width symbols. */
    private static Map<String, String> params(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                String value = pair.substring(at + 1);
                for (String[] symbol : FULL_WIDTH_SYMBOLS) {
                    value = value.replace(symbol[0], symbol[1]);
                }
                map.put(pair.substring(0, at), value);
            }
        }
        return map;
    }

    private JSONObject answer(String name, Map<String, String> p) throws JSONException {
        String locale = p.containsKey("locale") ? p.get("locale") : "";
        String localeLanguage = locale.split("-")[0].toLowerCase();
        JSONArray products = catalogue.getJSONArray("products");
        JSONObject qr = catalogue.getJSONObject("qr");
        switch (name) {
            case "appVersionCode.do":
                return ok().put("appVersion", catalogue.getString("appVersion")).put("downloadUrl", catalogue.getString("downloadUrl"));
            case "selectMainInfo.do":
                return ok().put("mainImagePath", catalogue.getString("mainImagePath"));
            case "selectMainProjectorInfo.do": {
                JSONObject projector = catalogue.getJSONObject("projector");
                return ok().put("projectorName", projector.getString("projectorName")).put("list", infoRows(projector.getJSONArray("images")));
            }
            case "productInfo.do": {
                JSONObject product = product(p.get("productNo"));
                if (product == null || !product.getString("productType").equals(p.get("productType"))) {
                    return new JSONObject().put("result", "FAIL");
                }
                return ok().put("productName", product.getString("productName")).put("list", infoRows(product.getJSONArray("infoImages")));
            }
            case "productList.do":
            case "soundProductList.do": {
                boolean boolSound = "soundProductList.do".equals(name);
                JSONArray rows = new JSONArray();
                for (int i = 0; i < products.length(); i++) {
                    JSONObject product = products.getJSONObject(i);
                    if (!boolSound || product.getJSONObject("sounds").length() > 0) {
                        rows.put(productRow(product, boolSound));
                    }
                }
                return page(rows, PRODUCT_PAGE, p.get("page"));
            }
            case "bannerList.do": {
                JSONArray banners = catalogue.getJSONArray("banners");
                JSONArray rows = new JSONArray();
                for (int i = 0; i < banners.length(); i++) {
                    JSONObject product = product(banners.getJSONObject(i).getString("productNo"));
                    rows.put(new JSONObject()
                            .put("listImagePath", IMAGE_BASE + banners.getJSONObject(i).getString("image"))
                            .put("productType", product.getString("productType"))
                            .put("productNo", product.getString("productNo")));
                }
                return list(rows);
            }
            case "playListProduct.do":
                return playList(product(p.get("productNo")), p.get("languageCode"), localeLanguage);
            case "playListQr.do":
                return playList(product(qr.optString(String.valueOf(p.get("qrName")), null)), p.get("languageCode"), localeLanguage);
            case "playList.do":
            case "playListPage.do": {
                JSONArray rows = new JSONArray();
                for (int i = 0; i < products.length(); i++) {
                    JSONArray sounds = soundRows(products.getJSONObject(i), servedLanguage(products.getJSONObject(i), localeLanguage));
                    for (int j = 0; j < sounds.length(); j++) {
                        rows.put(sounds.getJSONObject(j));
                    }
                }
                return "playList.do".equals(name) ? list(rows).put("totalCnt", String.valueOf(rows.length()))
                        : page(rows, PLAY_LIST_PAGE, p.get("page"));
            }
            case "languageList.do":
                return list(catalogue.getJSONArray("languages"));
            case "productLanguageList.do":
            case "productLanguageListByQr.do": {
                JSONObject product = "productLanguageList.do".equals(name)
                        ? product(p.get("productNo")) : product(qr.optString(String.valueOf(p.get("qrName")), null));
                JSONArray rows = new JSONArray();
                if (product != null) {
                    rows.put(flags(product, new JSONObject()));
                }
                return list(rows);
            }
            default:
                return null;
        }
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("result", "SUCCESS");
    }

    private static JSONObject list(JSONArray rows) throws JSONException {
        return ok().put("size", String.valueOf(rows.length())).put("list", rows);
    }

    /** One page of rows, pages counted from 1; totalCnt is the count of all rows. */
    private static JSONObject page(JSONArray rows, int perPage, String strPage) throws JSONException {
        int intPage = strPage == null || strPage.isEmpty() ? 1 : Integer.parseInt(strPage);
        JSONArray pageRows = new JSONArray();
        for (int i = (intPage - 1) * perPage; i >= 0 && i < rows.length() && i < intPage * perPage; i++) {
            pageRows.put(rows.get(i));
        }
        return list(pageRows).put("totalCnt", String.valueOf(rows.length()));
    }

    private static JSONArray infoRows(JSONArray images) throws JSONException {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < images.length(); i++) {
            rows.put(new JSONObject().put("infoImagePath", images.getString(i)));
        }
        return rows;
    }

    private JSONObject product(String productNo) throws JSONException {
        JSONArray products = catalogue.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("productNo").equals(productNo)) {
                return products.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject productRow(JSONObject product, boolean boolFlags) throws JSONException {
        JSONObject row = new JSONObject();
        for (String key : new String[]{"productType", "productNo", "productName", "productDescription", "category", "categoryName", "listImagePath"}) {
            row.put(key, product.getString(key));
        }
        row.put("soundYn", product.getJSONObject("sounds").length() > 0 ? "Y" : "N");
        return boolFlags ? flags(product, row) : row;
    }

    private static JSONObject flags(JSONObject product, JSONObject row) throws JSONException {
        for (String code : FLAG_CODES) {
            String key = "sound" + Character.toUpperCase(code.charAt(0)) + code.substring(1) + "Yn";
            row.put(key, product.getJSONObject("sounds").has(code) ? "Y" : "N");
        }
        return row;
    }

    /** The locale's language where the product has it, else its first in the catalogue's order. */
    private String servedLanguage(JSONObject product, String localeLanguage) throws JSONException {
        if (product == null || product.getJSONObject("sounds").has(localeLanguage)) {
            return localeLanguage;
        }
        JSONArray languages = catalogue.getJSONArray("languages");
        for (int i = 0; i < languages.length(); i++) {
            if (product.getJSONObject("sounds").has(languages.getJSONObject(i).getString("languageCode"))) {
                return languages.getJSONObject(i).getString("languageCode");
            }
        }
        return localeLanguage;
    }

    private JSONObject playList(JSONObject product, String languageCode, String localeLanguage) throws JSONException {
        String served = languageCode == null || languageCode.isEmpty() ? servedLanguage(product, localeLanguage) : languageCode;
        JSONArray rows = product == null ? new JSONArray() : soundRows(product, served);
        return list(rows).put("language", served).put("totalCnt", String.valueOf(rows.length()));
    }

    private static JSONArray soundRows(JSONObject product, String code) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray sounds = product.getJSONObject("sounds").optJSONArray(code);
        for (int i = 0; sounds != null && i < sounds.length(); i++) {
            JSONObject sound = sounds.getJSONObject(i);
            rows.put(new JSONObject()
                    .put("productName", sound.getString("title"))
                    .put("categoryName", product.getString("categoryName"))
                    .put("listImagePath", product.getString("listImagePath"))
                    .put("soundFilePath", "sound/" + product.getString("productNo") + "/" + code + "/" + sound.getString("soundNo") + ".mp3")
                    .put("soundPlaySeconds", sound.getString("soundPlaySeconds"))
                    .put("soundNo", sound.getString("soundNo"))
                    .put("sortOrder", sound.getString("sortOrder")));
        }
        return rows;
    }

    private void collectImagePaths() throws JSONException {
        imagePaths.add(catalogue.getString("mainImagePath"));
        JSONArray projectorImages = catalogue.getJSONObject("projector").getJSONArray("images");
        for (int i = 0; i < projectorImages.length(); i++) {
            imagePaths.add(projectorImages.getString(i));
        }
        JSONArray banners = catalogue.getJSONArray("banners");
        for (int i = 0; i < banners.length(); i++) {
            imagePaths.add(banners.getJSONObject(i).getString("image"));
        }
        JSONArray products = catalogue.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            imagePaths.add(products.getJSONObject(i).getString("listImagePath"));
            JSONArray infoImages = products.getJSONObject(i).getJSONArray("infoImages");
            for (int j = 0; j < infoImages.length(); j++) {
                imagePaths.add(infoImages.getString(j));
            }
        }
    }

    /** A solid PNG: its size from the catalogue's imageSizes for the path's first folder, its colour from the path. */
    private byte[] png(String path) throws JSONException, IOException {
        JSONArray size = catalogue.getJSONObject("imageSizes").getJSONArray(path.substring(0, path.indexOf('/')));
        BufferedImage image = new BufferedImage(size.getInt(0), size.getInt(1), BufferedImage.TYPE_INT_RGB);
        int rgb = 0x303030 | (path.hashCode() & 0xcfcfcf);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
