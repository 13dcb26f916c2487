/*
 * Wraps each server endpoint in a public method that sends a POST in the background and hands the
 * response text back to a callback. Each endpoint method only picks an HttpUrlInfo.Tag and passes
 * it to requestPost. requestPost resolves the URL with HttpUrlInfo.getUrlPath, runs
 * HttpRequest.httpSend on an AsyncTask worker thread, and then calls the callback on the UI thread
 * with the same Tag and the result. Every call builds its own AsyncTask and HttpRequest, so
 * requests share no state. getNameValuePairs turns alternating name and value strings into the
 * parameter list these methods expect.
 */
package kr.co.normelio.dreamtok_global.http;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class HttpAsyncTask {

    /**
     * Starts one background POST and returns at once. The callback receives null when httpSend
     * failed, so callers must check for null before parsing the result.
     */
    private void requestPost(final HttpUrlInfo.Tag tag, final List<HttpRequest.NameValuePairs> listNameValuePairs, final HttpRequestCallback httpRequestCallback){
        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
            // Set on the worker thread; it only holds the resolved URL for this request.
            String strUrlPath = "";
            @Override
            protected String doInBackground(Void... voids) {
                HttpRequest httpRequest = new HttpRequest();
                // A null or empty list is skipped, so the POST goes out with an empty body and no
                // parameters.
                if(listNameValuePairs != null && listNameValuePairs.size() != 0)
                    httpRequest.addParam(listNameValuePairs);
                strUrlPath = HttpUrlInfo.getUrlPath(tag);
                // true selects POST. The https flag comes from the HttpUrlInfo constant, not from
                // the caller.
                String strResult = httpRequest.httpSend(strUrlPath, true, HttpUrlInfo.boolHttps);
                return strResult;
            }
            @Override
            protected void onPostExecute(String strReceivedData) {
                // A null callback makes the request fire-and-forget; the result is dropped.
                if(httpRequestCallback != null) {
                    httpRequestCallback.result(tag, strReceivedData);
                }
            }
        };
        // execute() queues the task on AsyncTask's shared serial executor, so requests run one
        // after another in the order they are submitted.
        asyncTask.execute();
    }
    /**
     * Same flow, but the Context is passed to HttpRequest. httpSend needs it to load image Uri
     * parameters for a multipart upload.
     */
    private void requestPost(final Context context, final HttpUrlInfo.Tag tag, final List<HttpRequest.NameValuePairs> listNameValuePairs, final HttpRequestCallback httpRequestCallback){
        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
            String strUrlPath = "";
            @Override
            protected String doInBackground(Void... voids) {
                HttpRequest httpRequest = new HttpRequest();
                httpRequest.setContext(context);
                if(listNameValuePairs != null && listNameValuePairs.size() != 0)
                    httpRequest.addParam(listNameValuePairs);
                strUrlPath = HttpUrlInfo.getUrlPath(tag);
                String strResult = httpRequest.httpSend(strUrlPath, true, HttpUrlInfo.boolHttps);
                return strResult;
            }
            @Override
            protected void onPostExecute(String strReceivedData) {
                if(httpRequestCallback != null) {
                    httpRequestCallback.result(tag, strReceivedData);
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * Arguments must come in an even count of name then value. For example
     * ("locale","ko","page","2") gives the pairs locale=ko and page=2. With an odd count, the last
     * nameValue[i] read goes past the end and throws ArrayIndexOutOfBoundsException. A null array
     * gives an empty list.
     */
    public List<HttpRequest.NameValuePairs> getNameValuePairs(String... nameValue)
    {
        List<HttpRequest.NameValuePairs> listNameValuePairs = new ArrayList<>();
        // Java evaluates constructor arguments left to right, so nameValue[i++] reads the name and
        // moves i forward, nameValue[i] reads the value, and the loop's own i++ skips past the
        // pair.
        if(nameValue != null)
            for(int i = 0; i < nameValue.length; i++)
                listNameValuePairs.add(new HttpRequest.NameValuePairs(nameValue[i++],nameValue[i]));
        return listNameValuePairs;
    }

    /**
     * 앱 버전 체크
     * @param listNameValuePairs
     * @param httpRequestCallback
     */
    public void appVersionCode(List<HttpRequest.NameValuePairs> listNameValuePairs, final HttpRequestCallback httpRequestCallback){
        // HttpUrlInfo.getParam lists the parameter keys for each Tag. For APP_VERSION_CODE these
        // are appType and locale.
        requestPost(HttpUrlInfo.Tag.APP_VERSION_CODE, listNameValuePairs, httpRequestCallback);
    }

    /**
     *  메인 최신교재 API
     * @param listNameValuePairs
     * @param httpRequestCallback
     */
    public void selectMainInfo(List<HttpRequest.NameValuePairs> listNameValuePairs, final HttpRequestCallback httpRequestCallback){
        requestPost(HttpUrlInfo.Tag.SELECT_MAIN_INFO, listNameValuePairs, httpRequestCallback);
    }

    /**
     * 재생목록 API
     * @param listNameValuePairs
     * @param httpRequestCallback
     */
    public void getPlayList(List<HttpRequest.NameValuePairs> listNameValuePairs, final HttpRequestCallback httpRequestCallback){
        requestPost(HttpUrlInfo.Tag.GET_PLAY_LIST, listNameValuePairs, httpRequestCallback);
    }

    /**
     * 재생목록 페이징 API
     * @param listNameValuePairs
     * @param httpRequestCallback
     */
    public void getPlayListPage(List<HttpRequest.NameValuePairs> listNameValuePairs, final HttpRequestCallback httpRequestCallback){
        // Paging endpoints take locale and page according to HttpUrlInfo.getParam.
        requestPost(HttpUrlInfo.Tag.GET_PLAY_LIST_PAGE, listNameValuePairs, httpRequestCallback);
    }

    /**
     * 교재 페이징 API
     * @param listNameValuePairs
     * @param httpRequestCallback
     */
    public void getProductList(List<HttpRequest.NameValuePairs> listNameValuePairs, final HttpRequestCallback httpRequestCallback){
        requestPost(HttpUrlInfo.Tag.GET_PRODUCT_LIST, listNameValuePairs, httpRequestCallback);
    }

    /**
     * 배너 리스트 API
     * @param listNameValuePairs
     * @param httpRequestCallback
     */
    public void getBannerList(List<HttpRequest.NameValuePairs> listNameValuePairs, final HttpRequestCallback httpRequestCallback){
        requestPost(HttpUrlInfo.Tag.GET_BANNER_LIST, listNameValuePairs, httpRequestCallback);
    }

    /**
     * 제품 상세 API
     * @param listNameValuePairs
     * @param httpRequestCallback
     */
    public void getProductInfo(List<HttpRequest.NameValuePairs> listNameValuePairs, final HttpRequestCallback httpRequestCallback){
        requestPost(HttpUrlInfo.Tag.GET_PRODUCT_INFO, listNameValuePairs, httpRequestCallback);
    }

    /**
     * 메인 최신 프로젝터교재 API
     * @param listNameValuePairs
     * @param httpRequestCallback
     */
    public void selectMainProjectorInfo(List<HttpRequest.NameValuePairs> listNameValuePairs, final HttpRequestCallback httpRequestCallback){
        requestPost(HttpUrlInfo.Tag.SELECT_MAIN_PROJECTOR_INFO, listNameValuePairs, httpRequestCallback);
    }

    /**
     * QR코드 용 재생목록 API
     * @param listNameValuePairs
     * @param httpRequestCallback
     */
    public void getPlayListQr(List<HttpRequest.NameValuePairs> listNameValuePairs, final HttpRequestCallback httpRequestCallback){
        // HttpUrlInfo.getParam lists locale, qrName and languageCode for this Tag.
        requestPost(HttpUrlInfo.Tag.GET_PLAY_LIST_QR, listNameValuePairs, httpRequestCallback);
    }

    /**
     * QR코드 용 제품목록 API
     * @param listNameValuePairs
     * @param httpRequestCallback
     */
    public void getPlayListProduct(List<HttpRequest.NameValuePairs> listNameValuePairs, final HttpRequestCallback httpRequestCallback){
        requestPost(HttpUrlInfo.Tag.GET_PLAY_LIST_PRODUCT, listNameValuePairs, httpRequestCallback);
    }

    /**
     * 소리교재 페이징 API
     * @param listNameValuePairs
     * @param httpRequestCallback
     */
    public void getSoundProductList(List<HttpRequest.NameValuePairs> listNameValuePairs, final HttpRequestCallback httpRequestCallback){
        requestPost(HttpUrlInfo.Tag.GET_SOUND_PRODUCT_LIST, listNameValuePairs, httpRequestCallback);
    }

    /**
     * 언어 리스트 API
     * @param listNameValuePairs
     * @param httpRequestCallback
     */
    public void getLanguageList(List<HttpRequest.NameValuePairs> listNameValuePairs, final HttpRequestCallback httpRequestCallback){
        requestPost(HttpUrlInfo.Tag.GET_LANGUAGE_LIST, listNameValuePairs, httpRequestCallback);
    }

    /**
     * 제품 언어 리스트 API
     * @param listNameValuePairs
     * @param httpRequestCallback
     */
    public void getProductLanguageList(List<HttpRequest.NameValuePairs> listNameValuePairs, final HttpRequestCallback httpRequestCallback){
        requestPost(HttpUrlInfo.Tag.GET_PRODUCT_LANGUAGE_LIST, listNameValuePairs, httpRequestCallback);
    }

    /**
     * QR코드에 따른 제품 언어 리스트
     * @param listNameValuePairs
     * @param httpRequestCallback
     */
    public void getProductLanguageListByQr(List<HttpRequest.NameValuePairs> listNameValuePairs, final HttpRequestCallback httpRequestCallback){
        // HttpUrlInfo.getParam lists locale and qrName for this Tag.
        requestPost(HttpUrlInfo.Tag.GET_PRODUCT_LANGUAGE_LIST_BY_QR, listNameValuePairs, httpRequestCallback);
    }
}
