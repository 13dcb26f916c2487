/*
 * Maps each endpoint Tag to its request URL and to the names of the parameters that endpoint
 * takes. getUrlPath appends the endpoint's .do path to DREAMTOK_DOMAIN. getParam returns the
 * parameter keys for the same Tag. HttpAsyncTask reads getUrlPath and boolHttps for every request
 * it sends.
 */
package kr.co.normelio.dreamtok_global.http;

public class HttpUrlInfo {
    // 라이브 URL 정보
    public static final String DREAMTOK_DOMAIN = "https://app.service-host.example/global/";

    /**
     * Must agree with the scheme of DREAMTOK_DOMAIN. With true, httpSend casts the connection to
     * HttpsURLConnection; for an http URL that cast throws and the request returns null.
     */
    public static final boolean boolHttps = true;

    /**
     * A new constant needs a case in both switches below. Without them, getUrlPath returns the
     * bare domain and getParam returns null.
     */
    public enum Tag{
        APP_VERSION_CODE,
        SELECT_MAIN_INFO,
        GET_PLAY_LIST,
        GET_PLAY_LIST_PAGE,
        GET_PRODUCT_LIST,
        GET_BANNER_LIST,
        GET_PRODUCT_INFO,
        SELECT_MAIN_PROJECTOR_INFO,
        GET_PLAY_LIST_QR,
        GET_PLAY_LIST_PRODUCT,
        GET_SOUND_PRODUCT_LIST,
        GET_LANGUAGE_LIST,
        GET_PRODUCT_LANGUAGE_LIST,
        GET_PRODUCT_LANGUAGE_LIST_BY_QR
    }

    /**
     * For example, GET_PLAY_LIST yields DREAMTOK_DOMAIN followed by "playList.do". A null tag
     * throws NullPointerException at the switch.
     */
    public static String getUrlPath(Tag tag){
        String strUrlPath = DREAMTOK_DOMAIN;
        switch (tag){
            case APP_VERSION_CODE:
                strUrlPath += "appVersionCode.do";
                break;
            case SELECT_MAIN_INFO:
                strUrlPath += "selectMainInfo.do";
                break;
            case GET_PLAY_LIST:
                strUrlPath += "playList.do";
                break;
            case GET_PLAY_LIST_PAGE:
                strUrlPath += "playListPage.do";
                break;
            case GET_PRODUCT_LIST:
                strUrlPath += "productList.do";
                break;
            case GET_BANNER_LIST:
                strUrlPath += "bannerList.do";
                break;
            case GET_PRODUCT_INFO:
                strUrlPath += "productInfo.do";
                break;
            case SELECT_MAIN_PROJECTOR_INFO:
                strUrlPath += "selectMainProjectorInfo.do";
                break;
            case GET_PLAY_LIST_QR:
                strUrlPath += "playListQr.do";
                break;
            case GET_PLAY_LIST_PRODUCT:
                strUrlPath += "playListProduct.do";
                break;
            case GET_SOUND_PRODUCT_LIST:
                strUrlPath += "soundProductList.do";
                break;
            case GET_LANGUAGE_LIST:
                strUrlPath += "languageList.do";
                break;
            case GET_PRODUCT_LANGUAGE_LIST:
                strUrlPath += "productLanguageList.do";
                break;
            case GET_PRODUCT_LANGUAGE_LIST_BY_QR:
                strUrlPath += "productLanguageListByQr.do";
                break;
        }
        return strUrlPath;
    }
    /**
     * Returns the keys in the order listed, or null for a Tag with no case. A null tag throws at
     * the switch.
     */
    public static String[] getParam(Tag tag){
        String[] arrParamKey = null;
        switch (tag){
            case APP_VERSION_CODE:
                arrParamKey = new String[]{
                        "appType",
                        "locale"
                };
                break;
            case SELECT_MAIN_INFO:
                arrParamKey = new String[]{
                        "locale"
                };
                break;
            case GET_PLAY_LIST:
                arrParamKey = new String[]{
                        "locale"
                };
                break;
            case GET_PLAY_LIST_PAGE:
                arrParamKey = new String[]{
                        "locale",
                        "page"
                };
                break;
            case GET_PRODUCT_LIST:
                arrParamKey = new String[]{
                        "locale",
                        "page"
                };
                break;
            case GET_BANNER_LIST:
                arrParamKey = new String[]{
                        "locale"
                };
                break;
            // This is the only endpoint that takes three keys besides the QR and product playlist
            // endpoints.
            case GET_PRODUCT_INFO:
                arrParamKey = new String[]{
                        "locale",
                        "productType",
                        "productNo"
                };
                break;
            case SELECT_MAIN_PROJECTOR_INFO:
                arrParamKey = new String[]{
                        "locale"
                };
                break;
            // The trailing comma after "languageCode" is legal and adds no element, so this array
            // holds three keys.
            case GET_PLAY_LIST_QR:
                arrParamKey = new String[]{
                        "locale",
                        "qrName",
                        "languageCode",
                };
                break;
            case GET_PLAY_LIST_PRODUCT:
                arrParamKey = new String[]{
                        "locale",
                        "productNo",
                        "languageCode"
                };
                break;
            case GET_SOUND_PRODUCT_LIST:
                arrParamKey = new String[]{
                        "locale",
                        "page"
                };
                break;
            case GET_LANGUAGE_LIST:
                arrParamKey = new String[]{
                        "locale"
                };
                break;
            case GET_PRODUCT_LANGUAGE_LIST:
                arrParamKey = new String[]{
                        "locale",
                        "productNo"
                };
                break;
            // Same keys as GET_PLAY_LIST_QR except languageCode.
            case GET_PRODUCT_LANGUAGE_LIST_BY_QR:
                arrParamKey = new String[]{
                        "locale",
                        "qrName"
                };
                break;
        }
        return arrParamKey;
    }
}
