/*
 * Static helpers decode a bitmap from a content Uri, replace some symbols with full-width forms,
 * and left-pad with zeros. Instance methods forward calls to MainActivity when the given activity
 * is one, read the device locale and map it to a language code. getLocale builds the
 * "language-country" string that getLanguage splits on "-".
 */
package kr.co.normelio.dreamtok_global.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

import kr.co.normelio.dreamtok_global.MainActivity;

public class Utils {

    /**
     * Bitmap 이미지를 직접 받기 위한 메서드
     * @param context 컨텍스트
     * @param uri 이미지 uri
     * @param scale inSampleSize 값
     * @return 디코딩된 Bitmap, 파일을 열 수 없으면 null
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri, int scale){
        Bitmap bitmap = null;
        BitmapFactory.Options bfo;

        bfo = new BitmapFactory.Options();
        // BitmapFactory shrinks each dimension by this factor. For example, scale 4 turns a
        // 400x400 image into 100x100, and values of 1 or less keep full size.
        bfo.inSampleSize = scale;

        AssetFileDescriptor fd;
        try {
            fd = context.getContentResolver().openAssetFileDescriptor(uri, "r");
        } catch (FileNotFoundException e) {
            // A Uri that cannot be opened makes the method return null instead of throwing.
            return bitmap;
        }

        // decodeFileDescriptor can also return null for unreadable data. The descriptor is closed
        // either way, and a failed close is only printed.
        bitmap = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, bfo);
        try {
            fd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 특수 문자 변경
     * @param strString 변경할 텍스트
     * @return 변경을 완료한 텍스트
     */
    public static String specialSymbolReplace(String strString){
        String tmpStrText = "";
        if(strString != null && strString != ""){

            tmpStrText = strString;
            // replaceAll treats its first argument as a regex. That is why "+" is written as [+],
            // since a bare + is a quantifier, while the other symbols match literally. For
            // example, a<b&c becomes a＜b＆c.
            tmpStrText = tmpStrText.replaceAll("\"", "＂");
            tmpStrText = tmpStrText.replaceAll("'", "＇");
            tmpStrText = tmpStrText.replaceAll("[+]", "＋");
            tmpStrText = tmpStrText.replaceAll("<", "＜");
            tmpStrText = tmpStrText.replaceAll(">", "＞");
            tmpStrText = tmpStrText.replaceAll("%", "％");
            tmpStrText = tmpStrText.replaceAll("&", "＆");
        }else{
            tmpStrText = "";
        }
        return tmpStrText;
    }

    /**
     * Does nothing unless act is non-null and a MainActivity.
     */
    public void resetActionBar(Activity act, String strType, String strTitle, String strLangType){
        if(act != null){
            if(act instanceof MainActivity){
                MainActivity mainActivity = (MainActivity)act;
                mainActivity.resetActionBar(strType, strTitle, strLangType);
            }
        }
    }

    public void setShowDialogIndicator(Activity act, boolean isShow){
        if(act != null){
            if(act instanceof MainActivity){
                MainActivity mainActivity = (MainActivity)act;
                mainActivity.setShowDialogIndicator(isShow);
            }
        }
    }
    public static String zeroLeftPadding(int intSize,String strString){

        int intPadCount = 0;
        String retVal = "";

        // With intSize 5 and "42", the count is 3 and the result is "00042". If the string is
        // already longer, the count is negative, the loop is skipped and the string returns
        // unchanged. A null strString throws NullPointerException here.
        intPadCount = intSize - strString.length();

        for(int i = 0 ; i < intPadCount ; i++){
            retVal = "0" + retVal;
        }

        return retVal + strString;
    }

    /**
     * 현재 쓰고있는 폰의 locale 을 "언어-국가" 형태로 가져오기 위한 메서드
     * @param context 컨텍스트
     * @return "언어-국가" 문자열
     */
    public String getLocale(Context context){
        // Yields, for example, "en-US". An empty country gives a trailing dash, such as "en-".
        return context.getResources().getConfiguration().locale.getLanguage() + "-" + context.getResources().getConfiguration().locale.getCountry();
    }

    public void qrCodeInit(Activity act){
        // A null act fails instanceof, so the call is skipped.
        if(act instanceof MainActivity){
            MainActivity mainActivity = (MainActivity)act;
            mainActivity.qrCodeInit();
        }
    }

    /**
     * 폰의 locale 값에 따른 언어 분류를 위한 메서드
     * @return 현재 폰에서 설정된 언어 타입 리턴
     */
    public String getLanguage(String strLocale)
    {
        String strLanguage = "en";

        // Only the part before the first "-" is compared, ignoring case. For example, "ZH-TW"
        // gives zh, "ja-JP" gives ja, and "ko-KR" falls back to en. A string with no "-" is
        // compared whole.
        String[] arrLocale = strLocale.split("-");

        if("zh".equalsIgnoreCase(arrLocale[0])){
            strLanguage = "zh";
        }
        else if("ja".equalsIgnoreCase(arrLocale[0])){
            strLanguage = "ja";
        }

        return strLanguage;
    }

}
