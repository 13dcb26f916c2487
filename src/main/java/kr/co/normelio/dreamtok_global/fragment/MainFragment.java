/*
 * Shows the app's main screen. On view creation it resets the action bar, shows the loading
 * indicator and asks the server for main page info in the user's locale. The response callback
 * then loads the returned background image, sized to the screen width, into bg_main. Three buttons
 * replace the content_frame fragment with the product, player-book or projector screen, and the
 * fourth starts the QR flow through Utils. The indicator shown before the request is hidden by the
 * callback on every path.
 */
package kr.co.normelio.dreamtok_global.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import kr.co.normelio.dreamtok_global.R;
import kr.co.normelio.dreamtok_global.dialog.CustomDialog;
import kr.co.normelio.dreamtok_global.http.HttpAsyncTask;
import kr.co.normelio.dreamtok_global.http.HttpImageResizeAsyncTask;
import kr.co.normelio.dreamtok_global.http.HttpRequest;
import kr.co.normelio.dreamtok_global.http.HttpRequestCallback;
import kr.co.normelio.dreamtok_global.http.HttpUrlInfo;
import kr.co.normelio.dreamtok_global.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends Fragment{

	/**
	 * Kept in a field so the asynchronous callback can still find bg_main after onCreateView has
	 * returned.
	 */
	private View view;
	private Bundle bundle;

	boolean boolActivityResult;
	boolean boolQrResult;

	private CustomDialog customDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.fragment_main, container, false);
		bundle = savedInstanceState;

		new Utils().resetActionBar(getActivity(), "1", "", "N");
		
		// The indicator is shown before the request. The callback hides it once the response has
		// been handled, or the request has failed.
		new Utils().setShowDialogIndicator(getActivity(), true);
		getMainPageInfo();
		
		// The four listeners are fields set up when the fragment is constructed, so they already
		// exist here.
		view.findViewById(R.id.btn_product).setOnClickListener(onClickListenerProduct);
		view.findViewById(R.id.btn_player).setOnClickListener(onClickListenerPlayer);
		view.findViewById(R.id.btn_qr).setOnClickListener(onClickListenerQr);
		view.findViewById(R.id.btn_projector).setOnClickListener(onClickListenerProjector);
		
		return view;
	}

	//프로덕트로 화면전환
	private View.OnClickListener onClickListenerProduct = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			android.support.v4.app.FragmentTransaction fragmentTransaction;

			ProductFragment productFragment = new ProductFragment();
			FragmentManager fragmentManager = getFragmentManager();
			// The replace is not added to the back stack, so the Back key does not bring the main
			// screen back.
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.content_frame, productFragment);
			fragmentTransaction.commit();
		}
	};


	//플레이어로 화면전환
	private View.OnClickListener onClickListenerPlayer = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			android.support.v4.app.FragmentTransaction fragmentTransaction;

			PlayerBookFragment playerBookFragment = new PlayerBookFragment();
			FragmentManager fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.content_frame, playerBookFragment);
			fragmentTransaction.commit();
		}
	};

	//QR코드 리더로 화면전환
	private View.OnClickListener onClickListenerQr = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// No fragment transaction here; the QR flow is started through Utils with the host
			// activity.
			new Utils().qrCodeInit(getActivity());

		}
	};


	//빔 프로젝터 설명 화면으로 화면전환
	private View.OnClickListener onClickListenerProjector = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			android.support.v4.app.FragmentTransaction fragmentTransaction;

			ProjectorInfoFragment projectorInfoFragment = new ProjectorInfoFragment();
			FragmentManager fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.content_frame, projectorInfoFragment);
			fragmentTransaction.commit();
		}
	};

	private void getMainPageInfo(){
		new Utils().setShowDialogIndicator(getActivity(), true);
		String strLocale = new Utils().getLocale(getActivity());
		// Index 0 is the first parameter name registered for SELECT_MAIN_INFO, and it is paired
		// with the locale value.
		List<HttpRequest.NameValuePairs> listNameValuePairs = new HttpAsyncTask().getNameValuePairs(HttpUrlInfo.getParam(HttpUrlInfo.Tag.SELECT_MAIN_INFO)[0], strLocale);
		new HttpAsyncTask().selectMainInfo(listNameValuePairs, httpRequestCallbackGetMainPageInfo);
	}

	private HttpRequestCallback httpRequestCallbackGetMainPageInfo = new HttpRequestCallback() {
		@Override
		public void result(HttpUrlInfo.Tag tag, String strResult) {
			// A null result means the request failed, and only the indicator is lowered.
			if (strResult != null) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					String result = jsonObject.getString("result");
					// Any result other than SUCCESS leaves bg_main as inflated, and the finally
					// block still lowers the indicator.
					if("SUCCESS".equals(result)){
						// The server returns a relative path, which is appended to a fixed base
						// URL.
						String strMainImagePath = "https://app.example/global/" + jsonObject.getString("mainImagePath");
						
						ImageView bgMain = view.findViewById(R.id.bg_main);
						DisplayMetrics displayMetrics = new DisplayMetrics();						
						getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);						
						// Screen width in pixels is passed as the size limit for the resize task,
						// so on a screen 1080 pixels wide the limit is 1080.
						int maxResolution = displayMetrics.widthPixels;
						new HttpImageResizeAsyncTask(bgMain, maxResolution).execute(strMainImagePath);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				} finally {
					// Runs whether or not the image task started; the image keeps loading on its
					// own after the indicator is gone.
					new Utils().setShowDialogIndicator(getActivity(), false);
				}
			} else {
				// 통신 실패: 인디케이터만 내린다
				new Utils().setShowDialogIndicator(getActivity(), false);
			}
		}
	};
}
