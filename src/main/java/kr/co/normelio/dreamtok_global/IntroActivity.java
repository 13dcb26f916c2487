/*
 * Checks on launch whether the installed build is current before entering the app. The installed
 * version name is read first, then the server is asked for its latest version, and
 * httpRequestCallbackAppVersion picks one of three outcomes. An older install gets a two-button
 * dialog whose buttons either open the download URL or close the screen. An equal or newer install
 * moves on to MainActivity. A failed or unsuccessful reply shows a one-button error dialog that
 * closes the screen. The callback writes strUpdateUrl before showing the update dialog, and
 * updateClickListener reads it afterwards.
 */
package kr.co.normelio.dreamtok_global;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import java.util.List;

import kr.co.normelio.dreamtok_global.dialog.DialogCustom;
import kr.co.normelio.dreamtok_global.dialog.DialogIndicator;
import kr.co.normelio.dreamtok_global.http.HttpAsyncTask;
import kr.co.normelio.dreamtok_global.http.HttpRequest;
import kr.co.normelio.dreamtok_global.http.HttpRequestCallback;
import kr.co.normelio.dreamtok_global.http.HttpUrlInfo;
import kr.co.normelio.dreamtok_global.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class IntroActivity extends Activity {

	// 앱 버전
	private String strAppVersion = "";
	
	// 업데이트 Url
	private String strUpdateUrl	= "";

	// DialogIndicator
	private DialogIndicator dialogIndicator = null;
	
	// DialogCustom
	private DialogCustom dialogCustom = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 앱 정보
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			// versionName is later compared part by part (see compareVersion), so "1.10" ranks
			// above "1.2" and "1.0.1" above "1.0".
			strAppVersion = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		/* 최근 버전 체크 */
		checkAppUpdate();
		
	}
	
	
	/*****************************************************************
	 * App 최근 버전 체크
	 *****************************************************************/
	private void checkAppUpdate() {
		Utils utils = new Utils();
		String strLocale = utils.getLocale(this);
		
		// Passes the two parameter names of the APP_VERSION_CODE tag, each followed by its value:
		// the fixed "A" and then the device locale.
		List<HttpRequest.NameValuePairs> listNameValuePairs = new HttpAsyncTask().getNameValuePairs(
				HttpUrlInfo.getParam(HttpUrlInfo.Tag.APP_VERSION_CODE)[0],
				"A",
				HttpUrlInfo.getParam(HttpUrlInfo.Tag.APP_VERSION_CODE)[1],
				strLocale);
		// The answer is not returned here; it is delivered to httpRequestCallbackAppVersion.
		new HttpAsyncTask().appVersionCode(listNameValuePairs, httpRequestCallbackAppVersion);
	}
	
	
	
	private HttpRequestCallback httpRequestCallbackAppVersion = new HttpRequestCallback() {
		@Override
		public void result(HttpUrlInfo.Tag tag, String strResult) {
			// A null result means no reply was obtained, so only the error dialog can follow.
			if(strResult != null) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					// getString throws JSONException when any of the three keys is absent; that
					// exception is only printed, so no dialog opens and the screen stays as it is.
					String result = jsonObject.getString("result");
					String lastAppVersion = jsonObject.getString("appVersion");
					// Read before the result is checked, so the reply must carry downloadUrl even
					// when result is not SUCCESS.
					strUpdateUrl = jsonObject.getString("downloadUrl");

					if("SUCCESS".equals(result)) {
						// Example: installed "1.2" against server "1.10" compares 2 with 10, gives
						// -1 and shows the update dialog; equal versions give 0 and continue to
						// MainActivity.
						if(compareVersion(strAppVersion, lastAppVersion) < 0) {
							dialogCustom = new DialogCustom(IntroActivity.this, "TWO", getResources().getString(R.string.app_update), updateClickListener, finishClickListener);
							dialogCustom.show();
						} else {
							Intent mainIntent = new Intent(IntroActivity.this, MainActivity.class);
							// finish() removes this screen, so pressing back in MainActivity does
							// not return here.
							mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				            startActivity(mainIntent);
				            finish();
						}
					} else {
						dialogCustom = new DialogCustom(IntroActivity.this, "ONE", getResources().getString(R.string.app_start_error), finishClickListener, null);
						dialogCustom.show();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NullPointerException | NumberFormatException e){
					e.printStackTrace();
				} finally {
					// Runs on every parsed reply; isShowDialogIndicator creates the indicator on
					// first use, so dismissing works even if it was never shown.
					setShowDialogIndicator(false);
				}
			} else {
				dialogCustom = new DialogCustom(IntroActivity.this, "ONE", getResources().getString(R.string.app_start_error), finishClickListener, null);
				dialogCustom.show();
			}
		}
	};
	
	
	/**
	 * Compares dotted versions number by number from the left; a missing or empty part counts as
	 * 0, so an empty version ranks below any other. Returns -1, 0 or 1.
	 */
	private int compareVersion(String strVersion, String strLastVersion) {
		String[] arrVersion = strVersion.split("\\.");
		String[] arrLastVersion = strLastVersion.split("\\.");
		// Runs to the longer array: "1.0" against "1.0.1" reaches index 2, compares 0 with 1 and
		// returns -1.
		for(int i = 0; i < Math.max(arrVersion.length, arrLastVersion.length); i++) {
			int intVersion = i < arrVersion.length && !arrVersion[i].isEmpty() ? Integer.parseInt(arrVersion[i]) : 0;
			int intLastVersion = i < arrLastVersion.length && !arrLastVersion[i].isEmpty() ? Integer.parseInt(arrLastVersion[i]) : 0;
			if(intVersion != intLastVersion) {
				return intVersion < intLastVersion ? -1 : 1;
			}
		}
		return 0;
	}
	
	
	private View.OnClickListener updateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	Intent intent = new Intent(Intent.ACTION_VIEW);
			// ACTION_VIEW hands the server's URL to whatever app handles it; the intro then
			// closes.
			Uri uri = Uri.parse(strUpdateUrl);
			intent.setData(uri);
			startActivity(intent);
			
			finish();
        }
    };
    
    private View.OnClickListener finishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	finish();
        }
    };
	
	
	/**
	 * Creates the indicator lazily, so the first call always returns false and later calls report
	 * whether it is on screen.
	 */
	public boolean isShowDialogIndicator() {
		boolean boolShow = false;
		
		if(dialogIndicator == null) {
			dialogIndicator = new DialogIndicator(this);
		} else {
			if(dialogIndicator.isShowing()) {
				boolShow = true;
			}
		}
		
		return boolShow;
	}
	
	/**
	 * Each direction acts only on a state change, so repeated calls with the same value do
	 * nothing.
	 */
	public void setShowDialogIndicator(boolean boolShow) {
		if(boolShow) {
			if(!isShowDialogIndicator()) {
				dialogIndicator.show();
			}
		} else {
			if(isShowDialogIndicator()) {
				dialogIndicator.dismiss();
			}
		}
	}
	
}
