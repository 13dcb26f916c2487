/*
 * Shows a product list screen. On view creation it sets the action bar, requests the first page of
 * products and, separately, a banner list, then fills a ListView and a banner ViewPager from the
 * JSON replies. The first product reply builds a new list and adapter and installs the click and
 * scroll listeners. Scrolling to the bottom then requests further pages one at a time, and each
 * paging reply appends to the same list and notifies the adapter. currentPage, totalPage and
 * isLoading are shared between the scroll listener and the paging reply so that only one page
 * request is in flight at a time. Tapping a row hides this fragment and adds a ProductInfoFragment
 * for that product on the back stack.
 */
package kr.co.normelio.dreamtok_global.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import kr.co.normelio.dreamtok_global.R;
import kr.co.normelio.dreamtok_global.adapter.ProductListItemAdapter;
import kr.co.normelio.dreamtok_global.adapter.ProjectorBannerAdapter;
import kr.co.normelio.dreamtok_global.http.HttpAsyncTask;
import kr.co.normelio.dreamtok_global.http.HttpRequest;
import kr.co.normelio.dreamtok_global.http.HttpRequestCallback;
import kr.co.normelio.dreamtok_global.http.HttpUrlInfo;
import kr.co.normelio.dreamtok_global.item.ProductListItem;
import kr.co.normelio.dreamtok_global.item.ProjectorListItem;
import kr.co.normelio.dreamtok_global.util.Utils;
import kr.co.normelio.dreamtok_global.view.ProjectorViewPagerIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductFragment extends Fragment {

    // View
    private View view;

    // ListView Product
    private ListView listViewProduct;

    // Adapter
    private ProductListItemAdapter productListItemAdapter;

    // Data
    private Bundle bundle;
    /**
     * Backing list shared by the adapter and the click listener. It is replaced on each first-page
     * reply and grown in place by paging replies, so a row position indexes it directly.
     */
    private ArrayList<ProductListItem> arrProductListItem;
    private ProductListItem productListItem;
    /**
     * Filled from the banner reply and handed to the banner pager adapter.
     */
    private ArrayList<ProjectorListItem> arrProjectorListItem;
    private ProjectorListItem projectorListItem;

    private ViewPager bannerViewPager;
    private ProjectorViewPagerIndicator projectorViewPagerIndicator;

    private String categoryCode = "";

    /**
     * Page number last requested. It starts at 1, rises while paging, steps back when a page
     * request fails, and is reset by getProductList.
     */
    private int currentPage = 1;
    private int listCount = 15;
    /**
     * Page count derived from the first-page reply's totalCnt; paging stops once currentPage
     * reaches it. It stays 0 until that reply is parsed, so the check in the scroll listener lets
     * no page through before then.
     */
    private int totalPage = 0;

    /**
     * True while a paging request is in flight. The scroll listener runs on every scroll callback,
     * and this flag keeps it from sending the same page twice.
     */
    private boolean isLoading = false;

    private int bannerCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Xml To View
        view = inflater.inflate(R.layout.fragment_product, container, false);

        bundle = savedInstanceState;

        // Set ActionBar
        Utils utilProduct = new Utils();
        utilProduct.resetActionBar(getActivity(), "2", getResources().getString(R.string.title_product_list), "N");

        // The product request and the banner request below run independently, so their replies may
        // arrive in either order; each callback touches only its own views. Both callbacks are
        // field initializers, so they already exist when onCreateView runs.
        getProductList();

        // 배너 목록 API 호출
        List<HttpRequest.NameValuePairs> listNameValuePairsBanner = new HttpAsyncTask().getNameValuePairs(
                HttpUrlInfo.getParam(HttpUrlInfo.Tag.GET_BANNER_LIST)[0], utilProduct.getLocale(getActivity()));
        // Only the locale is sent, under the first parameter name that getParam returns for the
        // banner tag.
        new HttpAsyncTask().getBannerList(listNameValuePairsBanner, httpRequestBannerListCallBack);

        return view;
    }

    // 배너 목록 API 응답
    private HttpRequestCallback httpRequestBannerListCallBack = new HttpRequestCallback() {
        @Override
        public void result(HttpUrlInfo.Tag tag, String strResult) {
            if (strResult != null) {
                try {
                    // Expects an object with a "list" array whose entries each carry
                    // listImagePath, productType and productNo. A missing key throws
                    // JSONException, and the pager is then left without an adapter.
                    JSONArray listBanner = new JSONObject(strResult).getJSONArray("list");
                    arrProjectorListItem = new ArrayList<>();

                    for (int i = 0; i < listBanner.length(); i++) {
                        projectorListItem = new ProjectorListItem(listBanner.getJSONObject(i).getString("listImagePath"),
                                listBanner.getJSONObject(i).getString("productType"), listBanner.getJSONObject(i).getString("productNo"));
                        arrProjectorListItem.add(projectorListItem);
                    }

                    // Set Banner ViewPager
                    bannerViewPager = view.findViewById(R.id.banner_view_pager);
                    // The pager is looked up only when a reply arrives, so a null result leaves it
                    // without an adapter. A NullPointerException here, such as from getActivity()
                    // returning null once the fragment is detached, is caught and the reply
                    // dropped.
                    bannerViewPager.setAdapter(new ProjectorBannerAdapter(getFragmentManager(), ProductFragment.this, getActivity().getLayoutInflater(), arrProjectorListItem));
                } catch (JSONException | NullPointerException e) {
                    return;
                }
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    // 상품 목록 API 호출
    private void getProductList() {
        // Show Dialog Indicator
        Utils utilProductCallAPI = new Utils();
        utilProductCallAPI.setShowDialogIndicator(getActivity(), true);

        // Resets paging so that the first page is requested; the scroll listener later raises
        // currentPage from here.
        currentPage = 1;

        // Locale
        String strLocale = utilProductCallAPI.getLocale(getActivity());

        // NameValuePairs
        List<HttpRequest.NameValuePairs> listNameValuePairs = new HttpAsyncTask().getNameValuePairs(
                HttpUrlInfo.getParam(HttpUrlInfo.Tag.GET_PRODUCT_LIST)[0], strLocale, HttpUrlInfo.getParam(HttpUrlInfo.Tag.GET_PRODUCT_LIST)[1], Integer.toString(currentPage));

        // Call API SelectProductList
        new HttpAsyncTask().getProductList(listNameValuePairs, httpRequestProductListCallBack);
    }

    // 상품 목록 페이징 API 호출
    private void getProductListPaging(List<HttpRequest.NameValuePairs> listNameValuePairs) {
        // Show Dialog Indicator
        Utils utilProductCallAPI = new Utils();
        utilProductCallAPI.setShowDialogIndicator(getActivity(), true);

        // Call API SelectProductList
        new HttpAsyncTask().getProductList(listNameValuePairs, httpRequestProductListPagingCallBack);
    }

    // 상품 목록 API 응답
    private HttpRequestCallback httpRequestProductListCallBack = new HttpRequestCallback() {
        @Override
        public void result(HttpUrlInfo.Tag tag, String strResult) {
            if (strResult != null) {
                try {
                    JSONObject jsonObject = new JSONObject(strResult);

                    // totalCnt arrives as a string and is parsed as a double, so the division
                    // below is not integer division.
                    double totalCnt = Double.parseDouble(jsonObject.getString("totalCnt"));
                    // Rounded up so that a partial last page counts. For example, totalCnt 20
                    // gives 20 / 7 = 2.857, rounded up to 3, so pages 2 and 3 can still be
                    // requested by scrolling.
                    totalPage = (int)(Math.ceil(totalCnt / 7));

                    JSONArray listProduct = jsonObject.getJSONArray("list");
                    // A fresh list on each call, so repeating getProductList replaces the rows
                    // rather than appending to them.
                    arrProductListItem = new ArrayList<>();

                    for (int i = 0; i < listProduct.length(); i++) {
                        String strProductType = listProduct.getJSONObject(i).getString("productType");
                        String strProductNo = listProduct.getJSONObject(i).getString("productNo");
                        String strProductName = listProduct.getJSONObject(i).getString("productName");
                        String strProductDescription = listProduct.getJSONObject(i).getString("productDescription");
                        String strCategory = listProduct.getJSONObject(i).getString("category");
                        String strCategoryName = listProduct.getJSONObject(i).getString("categoryName");
                        String strListImagePath = listProduct.getJSONObject(i).getString("listImagePath");
                        String strSoundYn = listProduct.getJSONObject(i).getString("soundYn");

                        // Set Product List Data
                        productListItem = new ProductListItem(strProductType, strProductNo, strProductName, strProductDescription,
                                strCategory, strCategoryName, strListImagePath, strSoundYn);

                        arrProductListItem.add(productListItem);
                    }

                    // Set Adapter
                    productListItemAdapter = new ProductListItemAdapter(getActivity(), R.layout.fragment_product_list_item, arrProductListItem);

                    // Set ListView Product
                    listViewProduct = view.findViewById(R.id.list_product);
                    listViewProduct.setAdapter(productListItemAdapter);
                    listViewProduct.setOnItemClickListener(listViewProductClickListener);

                    // The scroll listener is attached only after the first page is shown and
                    // totalPage is set, so it never sees the initial empty state.
                    listViewProduct.setOnScrollListener(onScroll);
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                    return;
                } finally {
                    // Hide Dialog Indicator
                    Utils utilProductCallBack = new Utils();
                    // Runs both on success and on the return from the catch block, so the
                    // indicator shown by getProductList is hidden after a parse failure too.
                    utilProductCallBack.setShowDialogIndicator(getActivity(),false);
                }
            } else {
                // Request failed: Hide Dialog Indicator
                new Utils().setShowDialogIndicator(getActivity(), false);
            }
        }
    };

    // 상품 목록 ListView 클릭
    private AdapterView.OnItemClickListener listViewProductClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long l_position) {
            Bundle arguments = new Bundle();
            // position indexes arrProductListItem directly, because the adapter is built over that
            // same list and no header rows are added here.
            arguments.putString("productType", arrProductListItem.get(position).getProductType());
            arguments.putString("productNo", arrProductListItem.get(position).getProductNo());

            ProductInfoFragment productInfoFragment = new ProductInfoFragment();
            productInfoFragment.setArguments(arguments);

            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // add back stack
            fragmentTransaction.addToBackStack(fragmentManager.findFragmentById(R.id.content_frame).getClass().getSimpleName().trim());

            // manage change
            fragmentTransaction.hide(ProductFragment.this);

            // add fragment
            fragmentTransaction.add(R.id.content_frame, productInfoFragment);

            fragmentTransaction.commit();
        }
    };

    // 상품 목록 ListView onScrollListener
    AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Index one past the last visible row. For example, first 10 and visible 5 give 15,
            // which meets a totalItemCount of 15, meaning the bottom of the list is on screen.
            int currentVisibleCount = firstVisibleItem + visibleItemCount;

            if (currentVisibleCount >= totalItemCount) {
                // Skips callbacks made while the list is still empty, which would otherwise look
                // like reaching the bottom.
                if (totalItemCount != 0) {
                    if (!isLoading) {
                        // For example, with totalPage 3, pages 2 and 3 are requested on later
                        // scrolls, and after that this check stops further requests.
                        if (currentPage < totalPage) {
                            // Raised before the request so that the new value is the page sent;
                            // the paging callback lowers it again if the request returns nothing.
                            currentPage++;
                            isLoading = true;

                            // Locale
                            Utils utilProductCallAPI = new Utils();
                            String strLocale = utilProductCallAPI.getLocale(getActivity());

                            // NameValuePairs
                            List<HttpRequest.NameValuePairs> listNameValuePairsProduct = new HttpAsyncTask().getNameValuePairs(
                                    HttpUrlInfo.getParam(HttpUrlInfo.Tag.GET_PRODUCT_LIST)[0], strLocale, HttpUrlInfo.getParam(HttpUrlInfo.Tag.GET_PRODUCT_LIST)[1], Integer.toString(currentPage));

                            // Call API
                            getProductListPaging(listNameValuePairsProduct);
                        }
                    }
                }
            }
        }
    };

    // 상품 목록 페이징 API 응답
    private HttpRequestCallback httpRequestProductListPagingCallBack = new HttpRequestCallback() {
        @Override
        public void result(HttpUrlInfo.Tag tag, String strResult) {
            if (strResult != null) {
                try {
                    JSONObject jsonObject = new JSONObject(strResult);
                    JSONArray listProduct = jsonObject.getJSONArray("list");

                    for (int i = 0; i < listProduct.length(); i++) {
                        String strProductType = listProduct.getJSONObject(i).getString("productType");
                        String strProductNo = listProduct.getJSONObject(i).getString("productNo");
                        String strProductName = listProduct.getJSONObject(i).getString("productName");
                        String strProductDescription = listProduct.getJSONObject(i).getString("productDescription");
                        String strCategory = listProduct.getJSONObject(i).getString("category");
                        String strCategoryName = listProduct.getJSONObject(i).getString("categoryName");
                        String strListImagePath = listProduct.getJSONObject(i).getString("listImagePath");
                        String strSoundYn = listProduct.getJSONObject(i).getString("soundYn");

                        // Set Product List Data
                        productListItem = new ProductListItem(strProductType, strProductNo, strProductName, strProductDescription,
                                strCategory, strCategoryName, strListImagePath,strSoundYn);
                        // Appends to the list the adapter already holds. That list exists because
                        // the scroll listener is only attached after the first-page reply has
                        // built it.
                        arrProductListItem.add(productListItem);
                    }

                    // Tells the ListView that the backing list grew, so the new rows appear below
                    // the existing ones.
                    productListItemAdapter.notifyDataSetChanged();
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                    return;
                } finally {
                    // Cleared once the page is handled, so the next scroll can request the
                    // following page; a page that fails to parse is skipped.
                    isLoading = false;

                    // Hide Dialog Indicator
                    Utils utilProductCallBack = new Utils();
                    utilProductCallBack.setShowDialogIndicator(getActivity(),false);
                }
            } else {
                // Request failed: the next scroll asks for the same page again
                currentPage--;
                isLoading = false;
                new Utils().setShowDialogIndicator(getActivity(), false);
            }
        }
    };
}
