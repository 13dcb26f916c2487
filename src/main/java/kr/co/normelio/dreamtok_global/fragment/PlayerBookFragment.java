/*
 * Lists audio products page by page. onCreateView requests page 1 in the user's locale, and that
 * callback builds a new list and adapter, then wires the item-click and scroll listeners.
 * Scrolling to the bottom requests the next page while isLoading is false and currentPage is below
 * totalPage, and the paging callback appends to the same list and notifies the adapter.
 * currentPage, totalPage and isLoading are shared between the scroll listener and both callbacks.
 * Tapping a row adds a PlayerFragment for that product on top, and the language dialog targets
 * this fragment.
 */
package kr.co.normelio.dreamtok_global.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import kr.co.normelio.dreamtok_global.adapter.PlayerBookListItemAdapter;
import kr.co.normelio.dreamtok_global.dialog.DialogSelectLanguage;
import kr.co.normelio.dreamtok_global.http.HttpAsyncTask;
import kr.co.normelio.dreamtok_global.http.HttpRequest;
import kr.co.normelio.dreamtok_global.http.HttpRequestCallback;
import kr.co.normelio.dreamtok_global.http.HttpUrlInfo;
import kr.co.normelio.dreamtok_global.item.PlayerBookListItem;
import kr.co.normelio.dreamtok_global.item.ProjectorListItem;
import kr.co.normelio.dreamtok_global.util.Utils;
import kr.co.normelio.dreamtok_global.view.ProjectorViewPagerIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerBookFragment extends Fragment implements DialogSelectLanguage.DialogSelectLanguageListener{

	/**
	 * Kept so the response callbacks can find list_product after onCreateView has returned.
	 */
	private View view;
	private Bundle bundle;

	private DialogSelectLanguage dialogSelectLanguage;

	private ViewPager bannerViewPager;

	private ProjectorViewPagerIndicator projectorViewPagerIndicator;

	private ListView listViewProduct;
	private PlayerBookListItemAdapter playerBookListItemAdapter;
	private PlayerBookListItem playerBookListItem;
	private ArrayList<PlayerBookListItem> arrPlayerBookListItem;

	private ProjectorListItem projectorListItem;
	private ArrayList<ProjectorListItem> arrProjectorListItem;

	private String categoryCode = "";

	/**
	 * One-based page number: reset to 1 by getSoundProductList, raised by onScroll and lowered
	 * again when a paging request fails.
	 */
	private int currentPage = 1;
	private int listCount = 15;
	/**
	 * Stays 0 until the first response arrives, and while it is 0 the currentPage < totalPage
	 * check in onScroll blocks paging.
	 */
	private int totalPage = 0;

	/**
	 * This blocks a second page request while one is pending. It is set in onScroll and cleared
	 * once the page's response has been handled, or its request has failed.
	 */
	private boolean isLoading = false;

	private int bannerCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_player_book, container, false);
		bundle = savedInstanceState;

		new Utils().resetActionBar(getActivity(), "2", getResources().getString(R.string.title_player), "N");

		getSoundProductList();

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void getSoundProductList(){
		//오디오컨텐츠 리스트 받아오기
		new Utils().setShowDialogIndicator(getActivity(), true);
		// Reset so that a fresh load always starts from the first page.
		currentPage = 1;
		String strLocale = new Utils().getLocale(getActivity());
		// Parameter names 0 and 1 of GET_SOUND_PRODUCT_LIST are paired with the locale and the
		// page number.
		List<HttpRequest.NameValuePairs> listNameValuePairs = new HttpAsyncTask().getNameValuePairs(HttpUrlInfo.getParam(HttpUrlInfo.Tag.GET_SOUND_PRODUCT_LIST)[0], strLocale, HttpUrlInfo.getParam(HttpUrlInfo.Tag.GET_SOUND_PRODUCT_LIST)[1], Integer.toString(currentPage));
		new HttpAsyncTask().getSoundProductList(listNameValuePairs, httpRequestSoundProductListCallBack);
	}

	private HttpRequestCallback httpRequestSoundProductListCallBack = new HttpRequestCallback() {
		@Override
		public void result(HttpUrlInfo.Tag tag, String strResult) {
			if (strResult != null) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					
					double totalCnt = Double.parseDouble(jsonObject.getString("totalCnt"));
					// The page count is derived from the item count: totalCnt 20 gives 20 / 7.0 =
					// 2.857, rounded up to 3 pages, and totalCnt 0 gives 0 pages, so no paging.
					totalPage = (int)Math.ceil(totalCnt/7.0);

					JSONArray listProduct = jsonObject.getJSONArray("list");

					// A new list replaces any earlier pages. The paging callback appends to this
					// same instance, so the first response must be handled before paging can add
					// anything.
					arrPlayerBookListItem = new ArrayList<PlayerBookListItem>();

					// Each field is read with getString, so a missing key throws JSONException and
					// abandons the whole response before the adapter is set.
					for(int i=0; i<listProduct.length(); i++){
						String strProductType = listProduct.getJSONObject(i).getString("productType");
						String strProductNo = listProduct.getJSONObject(i).getString("productNo");
						String strProductName = listProduct.getJSONObject(i).getString("productName");
						String strProductDescription = listProduct.getJSONObject(i).getString("productDescription");
						String strCategory = listProduct.getJSONObject(i).getString("category");
						String strCategoryName = listProduct.getJSONObject(i).getString("categoryName");
						String strListImagePath = listProduct.getJSONObject(i).getString("listImagePath");
						String strSoundYn = listProduct.getJSONObject(i).getString("soundYn");
						String strSoundEnYn = listProduct.getJSONObject(i).getString("soundEnYn");
						String strSoundKoYn = listProduct.getJSONObject(i).getString("soundKoYn");
						String strSoundZhYn = listProduct.getJSONObject(i).getString("soundZhYn");
						String strSoundJaYn = listProduct.getJSONObject(i).getString("soundJaYn");
						String strSoundViYn = listProduct.getJSONObject(i).getString("soundViYn");
						String strSoundInYn = listProduct.getJSONObject(i).getString("soundInYn");

						playerBookListItem = new PlayerBookListItem(
								strProductType,
								strProductNo,
								strProductName,
								strProductDescription,
								strCategory,
								strCategoryName,
								strListImagePath,
								strSoundYn,
								strSoundEnYn,
								strSoundKoYn,
								strSoundZhYn,
								strSoundJaYn,
								strSoundViYn,
								strSoundInYn
						);
						arrPlayerBookListItem.add(playerBookListItem);
					}

					// The adapter wraps arrPlayerBookListItem itself, so rows appended later show
					// after notifyDataSetChanged.
					playerBookListItemAdapter = new PlayerBookListItemAdapter(getActivity(), R.layout.fragment_player_book_list_item, arrPlayerBookListItem);

					listViewProduct = view.findViewById(R.id.list_product);
					listViewProduct.setAdapter(playerBookListItemAdapter);
					listViewProduct.setOnItemClickListener(listViewProductClickListener);
					// The scroll listener is attached only after page 1 has been parsed, so paging
					// cannot start before totalPage is known.
					listViewProduct.setOnScrollListener(onScroll);
				} catch (JSONException e) {

				} catch (NullPointerException e) {
				} finally {
					// The indicator is lowered whether parsing succeeded or threw.
					new Utils().setShowDialogIndicator(getActivity(), false);
				}
			} else {
				// 통신 실패: 인디케이터만 내린다
				new Utils().setShowDialogIndicator(getActivity(), false);
			}
		}
	};

	private AdapterView.OnItemClickListener listViewProductClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long l_position) {
			android.support.v4.app.FragmentTransaction fragmentTransaction;

			Bundle arguments = new Bundle();
			arguments.putString("searchType", "NO");
			// position is used directly as an index into arrPlayerBookListItem, the adapter's
			// backing list.
			arguments.putString("searchKey", arrPlayerBookListItem.get(position).getProductNo());

			PlayerFragment playerFragment = new PlayerFragment();
			FragmentManager fragmentManager = getFragmentManager();
			playerFragment.setArguments(arguments);
			fragmentTransaction = fragmentManager.beginTransaction();
			// The back stack entry is named after the simple class name of whatever fragment
			// currently occupies content_frame.
			fragmentTransaction.addToBackStack(fragmentManager.findFragmentById(R.id.content_frame).getClass().getSimpleName().trim());
			// add rather than replace keeps this fragment and its scrolled list underneath, and
			// Back pops the PlayerFragment off.
			fragmentTransaction.add(R.id.content_frame, playerFragment);
			// commitAllowingStateLoss lets the commit go through even after the activity's state
			// is saved; the transaction is then lost on restore.
			fragmentTransaction.commitAllowingStateLoss();
		}
	};

	//데이터 페이징 구현부
	AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener(){

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// count is the index one past the last visible row. With first 10, visible 5 and total
			// 15, count is 15, which means the bottom is reached.
			int count = firstVisibleItem + visibleItemCount;

			// totalItemCount != 0 keeps an empty list from counting as scrolled to the bottom.
			if(count >= totalItemCount && totalItemCount != 0){
				// onScroll fires repeatedly, so isLoading stops a repeat request. The page check
				// stops after the last page: with totalPage 3, pages 2 and 3 are requested and
				// then paging stops.
				if(isLoading == false && currentPage < totalPage) {
					// Incremented before the request so the page number sent is the next one.
					currentPage++;
					isLoading = true;
					String strLocale = new Utils().getLocale(getActivity());
					List<HttpRequest.NameValuePairs> listNameValuePairsProduct = new HttpAsyncTask().getNameValuePairs(HttpUrlInfo.getParam(HttpUrlInfo.Tag.GET_SOUND_PRODUCT_LIST)[0], strLocale, HttpUrlInfo.getParam(HttpUrlInfo.Tag.GET_SOUND_PRODUCT_LIST)[1], Integer.toString(currentPage));
					getSoundProductListPaging(listNameValuePairsProduct);
				}
			}
		}
	};

	/**
	 * The indicator is shown here and hidden by the paging callback, whatever the response.
	 */
	private void getSoundProductListPaging(List<HttpRequest.NameValuePairs> listNameValuePairs){
		new Utils().setShowDialogIndicator(getActivity(), true);
		new HttpAsyncTask().getSoundProductList(listNameValuePairs, httpRequestSoundProductListPagingCallBack);
	}

	private HttpRequestCallback httpRequestSoundProductListPagingCallBack = new HttpRequestCallback() {
		@Override
		public void result(HttpUrlInfo.Tag tag, String strResult) {
			if (strResult != null) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					JSONArray listProduct = jsonObject.getJSONArray("list");

					for(int i=0; i<listProduct.length(); i++){
						String strProductType = listProduct.getJSONObject(i).getString("productType");
						String strProductNo = listProduct.getJSONObject(i).getString("productNo");
						String strProductName = listProduct.getJSONObject(i).getString("productName");
						String strProductDescription = listProduct.getJSONObject(i).getString("productDescription");
						String strCategory = listProduct.getJSONObject(i).getString("category");
						String strCategoryName = listProduct.getJSONObject(i).getString("categoryName");
						String strListImagePath = listProduct.getJSONObject(i).getString("listImagePath");
						String strSoundYn = listProduct.getJSONObject(i).getString("soundYn");
						String strSoundEnYn = listProduct.getJSONObject(i).getString("soundEnYn");
						String strSoundKoYn = listProduct.getJSONObject(i).getString("soundKoYn");
						String strSoundZhYn = listProduct.getJSONObject(i).getString("soundZhYn");
						String strSoundJaYn = listProduct.getJSONObject(i).getString("soundJaYn");
						String strSoundViYn = listProduct.getJSONObject(i).getString("soundViYn");
						String strSoundInYn = listProduct.getJSONObject(i).getString("soundInYn");

						playerBookListItem = new PlayerBookListItem(
								strProductType,
								strProductNo,
								strProductName,
								strProductDescription,
								strCategory,
								strCategoryName,
								strListImagePath,
								strSoundYn,
								strSoundEnYn,
								strSoundKoYn,
								strSoundZhYn,
								strSoundJaYn,
								strSoundViYn,
								strSoundInYn
						);
						// Rows are appended to the list the adapter already holds, after the rows
						// from earlier pages.
						arrPlayerBookListItem.add(playerBookListItem);
					}

					// Without this the ListView would not show the appended rows.
					playerBookListItemAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
				} finally {
					// A page that fails to parse is skipped, and the next scroll asks for the one
					// after it.
					isLoading = false;
					new Utils().setShowDialogIndicator(getActivity(), false);
				}
			} else {
				// 통신 실패: 같은 페이지를 다음 스크롤에서 다시 요청한다
				currentPage--;
				// Together with the currentPage decrement, this lets the next bottom scroll ask
				// for the failed page again.
				isLoading = false;
				new Utils().setShowDialogIndicator(getActivity(), false);
			}
		}
	};

	/**
	 * The dialog gets this fragment as its target with request code 0 and is shown with an empty
	 * tag.
	 */
	public void popDialogSelectLanguage(){
		dialogSelectLanguage = new DialogSelectLanguage();
		dialogSelectLanguage.setTargetFragment(this, 0);
		dialogSelectLanguage.show(getFragmentManager(), "");
	}

	/**
	 * The body is empty, so a language choice has no effect on this screen.
	 */
	@Override
	public void onDialogSelectLanguageComplete(String languageCode, String languageName) {
	}
}
