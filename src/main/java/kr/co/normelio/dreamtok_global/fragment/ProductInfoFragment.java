/*
 * Shows one product's detail screen as a vertical run of images. The product type and number come
 * from the fragment arguments, and onCreateView sends them with the locale in a product info
 * request while an indicator is shown. The reply sets the action bar title to the product name.
 * For each entry in the reply's "list" array, it adds a full-width ImageView and starts an
 * HttpImageResizeAsyncTask to load that entry's image at the screen width. The tasks are kept in
 * an array so that onDestroy can cancel those still running.
 */
package kr.co.normelio.dreamtok_global.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import kr.co.normelio.dreamtok_global.R;
import kr.co.normelio.dreamtok_global.http.HttpAsyncTask;
import kr.co.normelio.dreamtok_global.http.HttpImageResizeAsyncTask;
import kr.co.normelio.dreamtok_global.http.HttpRequest;
import kr.co.normelio.dreamtok_global.http.HttpRequestCallback;
import kr.co.normelio.dreamtok_global.http.HttpUrlInfo;
import kr.co.normelio.dreamtok_global.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfoFragment extends Fragment {
    // View
    private View view;

    // Data
    private Bundle bundle;
    private LinearLayout linearLayout;
    private String strProductType;
    private String strProductNo;

    // ProductInfo Image Resize
    private HttpImageResizeAsyncTask[] arrHttpImageResizeAsyncTask;

    private int currentPage;

    // InputMethodManager
    private InputMethodManager inputMethodManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Tasks exist only once the info response has arrived
        if (arrHttpImageResizeAsyncTask != null) {
            for (int i = 0; i < arrHttpImageResizeAsyncTask.length; i++) {
                if (arrHttpImageResizeAsyncTask[i] != null) {
                    // Stops image downloads for a fragment that is going away.
                    arrHttpImageResizeAsyncTask[i].cancel(true);
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Xml To View
        view = inflater.inflate(R.layout.fragment_product_info, container, false);

        bundle = savedInstanceState;
        // The arguments must hold both keys before the fragment is shown; ProductFragment's click
        // listener supplies them.
        strProductType = getArguments().getString("productType");
        strProductNo = getArguments().getString("productNo");

        // Locale
        Utils utilProductDetailCallAPI = new Utils();
        String strLocale = utilProductDetailCallAPI.getLocale(getActivity());

        // NameValuePairs
        List<HttpRequest.NameValuePairs> listNameValuePairsProductDetail = new HttpAsyncTask().getNameValuePairs(
                HttpUrlInfo.getParam(HttpUrlInfo.Tag.GET_PRODUCT_INFO)[0], strLocale, HttpUrlInfo.getParam(HttpUrlInfo.Tag.GET_PRODUCT_INFO)[1], strProductType,
                HttpUrlInfo.getParam(HttpUrlInfo.Tag.GET_PRODUCT_INFO)[2], strProductNo);

        // Call API GetProductInfo
        getProductInfo(listNameValuePairsProductDetail);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    // 상품 상세 정보 API 호출
    private void getProductInfo(List<HttpRequest.NameValuePairs> listNameValuePairs) {
        // Show Dialog Indicator
        Utils utilProductDetailInfoCallAPI = new Utils();
        utilProductDetailInfoCallAPI.setShowDialogIndicator(getActivity(), true);

        // Call API GetProductInfo
        new HttpAsyncTask().getProductInfo(listNameValuePairs, httpRequestProductInfoCallBack);
    }

    // 상품 상세 정보 API 응답
    private HttpRequestCallback httpRequestProductInfoCallBack = new HttpRequestCallback() {
        @Override
        public void result(HttpUrlInfo.Tag tag, String strResult) {
            if (strResult != null) {
                try {
                    JSONObject jsonObject = new JSONObject(strResult);

                    String strProductName = jsonObject.getString("productName");
                    // Each entry must carry an infoImagePath. A missing key throws and ends the
                    // loop, but the images already added stay in place.
                    final JSONArray jsonListProductInfo = jsonObject.getJSONArray("list");

                    // Reset ActionBar
                    Utils utilProductDetailCallBack = new Utils();
                    utilProductDetailCallBack.resetActionBar(getActivity(), "2", strProductName, "N");

                    // Images are appended to this container in the reply's order, so they appear
                    // top to bottom as listed.
                    LinearLayout topLinearLayout = view.findViewById(R.id.product_info);

                    // Setting HttpImageResizeAsyncTask Size
                    arrHttpImageResizeAsyncTask = new HttpImageResizeAsyncTask[jsonListProductInfo.length()];

                    for (int i = 0; i < jsonListProductInfo.length(); i++) {
                        ImageView infoImageView = new ImageView(getContext());
                        // Full width with wrapped height. Together with setAdjustViewBounds, each
                        // view's height follows its image's aspect ratio once the image loads.
                        infoImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        infoImageView.setPadding(0, 0, 0, 0);
                        infoImageView.setAdjustViewBounds(true);

                        topLinearLayout.addView(infoImageView);

                        // Each entry's path is relative and is joined to a fixed base address.
                        String infoImagePath = "https://app.shop-images.example/global/" + jsonListProductInfo.getJSONObject(i).getString("infoImagePath");

                        // Resolution
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        // Screen width in pixels, passed to the resize task as the target width;
                        // it is the same value on every pass of the loop.
                        int width = displayMetrics.widthPixels;

                        // 상품상세 Image Resize Execute
                        arrHttpImageResizeAsyncTask[i] = new HttpImageResizeAsyncTask(infoImageView, width);
                        // Each task starts as soon as its view is added, so images load
                        // independently and may finish in any order within their fixed slots.
                        arrHttpImageResizeAsyncTask[i].execute(infoImagePath);
                    }
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                    return;
                } finally {
                    // Hide Dialog Indicator
                    Utils utilProductInfoCallBack = new Utils();
                    // Runs both on success and after a caught exception, so the indicator shown in
                    // getProductInfo is hidden, even while images may still be loading.
                    utilProductInfoCallBack.setShowDialogIndicator(getActivity(),false);

                }
            } else {
                // Request failed: Hide Dialog Indicator
                new Utils().setShowDialogIndicator(getActivity(), false);
            }
        }
    };
}
