/*
 * Collects name and value parameters and sends them in one HTTP request, returning the response
 * body as URL-decoded text or null on any failure. httpSend writes an
 * application/x-www-form-urlencoded body. If any parameter carries an image Uri, it writes a
 * multipart/form-data body instead: each image is loaded through Utils with the Context given to
 * setContext and re-encoded as PNG. Parameters build up across addParam calls and are written in
 * insertion order. One instance therefore serves one request.
 */
package kr.co.normelio.dreamtok_global.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import kr.co.normelio.dreamtok_global.util.Utils;

public class HttpRequest {
    /**
     * Insertion order is kept and is the order parameters appear in the body.
     */
    private ArrayList<NameValuePairs> params = new ArrayList<>();
    /**
     * Fixed multipart delimiter; it must not occur inside any part's content.
     */
    static String strBoundary =  "****boundary****";
    static String strCRLF = "\r\n";
    static String strTwoHyphens = "--";
    private DataOutputStream dataOutputStream = null;
    /**
     * Read only when a parameter has an image Uri.
     */
    private Context context = null;

    public void setContext(Context context) {
        this.context = context;
    }
    public void addParam(String key, String value)
    {
        params.add(new NameValuePairs(key, value));
    }
    public void addParam(NameValuePairs nameValuePairs)
    {
        params.add(nameValuePairs);
    }
    /**
     * HttpAsyncTask guards against null, but a null list passed directly throws from addAll.
     */
    public void addParam(List<NameValuePairs> nameValuePairs)
    {
        params.addAll(nameValuePairs);
    }

    /**
     * Any exception returns null. This covers a bad URL, connection or TLS failure, an HTTP error
     * status (getInputStream throws for those), and a decode failure.
     */
    public String httpSend(String strUrlPath, boolean boolPost, boolean boolHttps){
        try {
            URL url = new URL(strUrlPath);
            HttpURLConnection urlConnection;
            if(boolHttps) {
                // Replaces the process-wide default socket factory for HttpsURLConnection before
                // this connection is opened.
                trustHttps();
                urlConnection = (HttpsURLConnection) url.openConnection();
            }
            else
                urlConnection = (HttpURLConnection)url.openConnection();
            // Only the connect timeout is set. The read timeout stays at its default of 0, so a
            // stalled response can block the worker thread.
            urlConnection.setConnectTimeout(10000);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(true);
            if (boolPost)
                urlConnection.setRequestMethod("POST");
            else
                urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            boolean boolHasFile = false;
            for(int i = 0; i < params.size(); i++){
                if(params.get(i).uriImage != null) {
                    boolHasFile = true;
                    break;
                }
            }
            // Any image parameter forces POST with multipart, even when boolPost is false.
            if(boolHasFile) {
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + strBoundary);
            }
            else {
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            }
            // Getting the output stream opens the connection, so every request property must be
            // set before this line.
            dataOutputStream = new DataOutputStream(urlConnection.getOutputStream());
            if(boolHasFile){
                for(int i = 0; i < params.size(); i++){
                    // The CRLF before each delimiter ends the previous part's content. Before the
                    // first part it is only a blank preamble line.
                    if(params.get(i).uriImage == null){
                        //폼 데이터 부분
                        dataOutputStream.writeBytes(strCRLF + strTwoHyphens + strBoundary + strCRLF);
                        dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + params.get(i).strName + "\"" + strCRLF + strCRLF);
                        dataOutputStream.write(Utils.specialSymbolReplace(params.get(i).strValue).getBytes("UTF-8"));
                    }
                    else{
                        //파일 데이터 부분
                        NameValuePairs nameValuePairs = params.get(i);
                        // If the bitmap cannot be loaded, the part is silently left out of the
                        // body.
                        Bitmap bitmap = Utils.getBitmapFromUri(context, params.get(i).uriImage, 1);
                        if(bitmap != null){
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality value 100 has no effect.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                            byte[] byteFile = byteArrayOutputStream.toByteArray();

                            dataOutputStream.writeBytes(strCRLF + strTwoHyphens + strBoundary + strCRLF);
                            // For an image parameter, strValue is sent as the filename, not as a
                            // field value.
                            dataOutputStream.writeBytes("Content-Disposition: form-data; name=\""+ nameValuePairs.strName + "\";filename=\"" + nameValuePairs.strValue + "\"" + strCRLF + strCRLF);
                            dataOutputStream.write(byteFile, 0, byteFile.length);
                        }
                    }
                }
                // The closing delimiter ends with two extra hyphens.
                dataOutputStream.writeBytes(strCRLF + strTwoHyphens + strBoundary + strTwoHyphens + strCRLF);
            }
            else{
                StringBuffer sbSendStrting = new StringBuffer();
                for(int i = 0; i < params.size(); i++){
                    // Each pair starts with "&", so locale=ko and page=2 produce
                    // "&locale=ko&page=2". Only values pass through specialSymbolReplace; names
                    // are sent as given.
                    sbSendStrting.append("&" + params.get(i).strName + "=" + Utils.specialSymbolReplace(params.get(i).strValue));
                }
                dataOutputStream.write(sbSendStrting.toString().getBytes());
            }
            dataOutputStream.flush();
            InputStream is = urlConnection.getInputStream();
            StringBuffer sbResult = new StringBuffer();
            int intChar;
            // Each byte is appended as one char. URLDecoder below then turns %XX sequences into
            // UTF-8 characters and '+' into spaces.
            while((intChar = is.read()) != -1)
                sbResult.append((char)intChar);
            is.close();
            dataOutputStream.close();
            urlConnection.disconnect();
            try {
                // A malformed % sequence makes decode throw, and the method returns null.
                return URLDecoder.decode(sbResult.toString(), "UTF-8");
            }catch (Exception e){
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    private void trustHttps(){
        try {
            // TLS context using the platform's default trust managers
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Exceptions are only printed, so if this setup fails the previous default factory
            // stays in place.
            sslContext.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * A non-null uriImage marks the parameter as a file part and makes httpSend use multipart.
     */
    public static class NameValuePairs {
        public String strName;
        public String strValue;
        public Uri uriImage;

        public NameValuePairs(){}
        public NameValuePairs(String strParamName, String strParamValue){
            this.strName = strParamName;
            this.strValue = strParamValue;
        }
        public NameValuePairs(String strParamName, String strParamValue, Uri uriImage){
            this.strName = strParamName;
            this.strValue = strParamValue;
            this.uriImage = uriImage;
        }
    }
}
