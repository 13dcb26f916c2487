/*
 * Receives a finished request's Tag together with its response text, which is null when sending or
 * decoding failed.
 */
package kr.co.normelio.dreamtok_global.http;

public interface HttpRequestCallback {
    void result(HttpUrlInfo.Tag tag, String strReceivedData);
}
