/*
 * Shows a list of sound tracks fetched over HTTP and plays a playlist that the user builds from
 * it, streaming one track at a time. onCreateView uses the "searchType" argument to pick one of
 * three list requests: a product number, a QR name, or the paged full list. Each HTTP callback
 * parses the JSON into arrPlayListItem and binds a new PlayListItemAdapter; only the full list
 * loads more pages as the user scrolls. Tapping a row adds it to or removes it from
 * arrPlayFileListItem, and added rows are sorted to the top of arrPlayListItem, so one index names
 * the same track in both lists. The play, next, previous and seek buttons, nowPlay and the repeat
 * toggle all share intPlayPosition, playSoundNo, boolPlaying, boolPause and httpMediaPlay. Picking
 * a different language in the dialog clears the playlist and reloads the list.
 */
package kr.co.normelio.dreamtok_global.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kr.co.normelio.dreamtok_global.R;
import kr.co.normelio.dreamtok_global.adapter.PlayListItemAdapter;
import kr.co.normelio.dreamtok_global.dialog.DialogSelectLanguage;
import kr.co.normelio.dreamtok_global.http.HttpAsyncTask;
import kr.co.normelio.dreamtok_global.http.HttpImageAsyncTask;
import kr.co.normelio.dreamtok_global.http.HttpMediaPlay;
import kr.co.normelio.dreamtok_global.http.HttpRequest;
import kr.co.normelio.dreamtok_global.http.HttpRequestCallback;
import kr.co.normelio.dreamtok_global.http.HttpUrlInfo;
import kr.co.normelio.dreamtok_global.item.PlayFileListItem;
import kr.co.normelio.dreamtok_global.item.PlayListItem;
import kr.co.normelio.dreamtok_global.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DialogSelectLanguageListener so that the language dialog opened by
 * popDialogSelectLanguage can report its choice back through onDialogSelectLanguageComplete.
 */
public class PlayerFragment extends Fragment implements DialogSelectLanguage.DialogSelectLanguageListener{

    /**
     * The inflated layout. Every findViewById in the callbacks and button handlers goes through
     * this view, so they only work after onCreateView has run.
     */
    private View view;

    Bundle bundle;

    //페이징 변수 모음
    private int currentPage = 1;			//현재 페이지
    /**
     * Number of pages for the full list, set by httpRequestPlayListCallBack. While it stays 0, the
     * currentPage < totalPage test in onScroll is never true, so no further pages are requested.
     */
    private int totalPage 	= 0;
    /**
     * Set when a page request goes out; cleared once its response is handled or it fails.
     */
    private boolean isLoading = false;		//로딩중세크 멀티 접근 방지

    PlayListItemAdapter playListItemAdapter;
    /**
     * Every row shown in the list. Each row carries a playAddYn flag: "1" means the row is in the
     * playlist and "2" means it is not. Rows are kept sorted by sortOrder, so rows marked "1" come
     * first, in the order they were added. Each load callback replaces this list with a new one.
     */
    ArrayList<PlayListItem> arrPlayListItem;
    /**
     * Playlist entries in the order they were added. Entry i and arrPlayListItem row i describe
     * the same track, which is why the playback methods read both lists with the same index.
     */
    ArrayList<PlayFileListItem> arrPlayFileListItem = new ArrayList<>();

    PlayListItem playListItem;
    PlayFileListItem playFileListItem;

    String[][] arrPlayList;

    ListView listViewPlayer;

    /**
     * Index of the current track in arrPlayFileListItem; -1 means no track is selected. The next
     * and previous logic treats -1 as "start from the first track".
     */
    int intPlayPosition = -1;
    /**
     * soundNo of the current track. Re-sorting can move rows, so the playback methods use this
     * value to find the row again and correct intPlayPosition before they move to another track.
     */
    String playSoundNo = "";
    /**
     * True while a track is streaming or running. The seek buttons act only while this is set, and
     * next and previous act only while this or boolPause is set.
     */
    boolean boolPlaying = false;
    /**
     * Set when the play button pauses a track. The next press of play then resumes the same
     * MediaPlayer instead of starting a new stream.
     */
    boolean boolPause = false;
    int intPauseSec;

    ImageView playerPlayRepeat;
    /**
     * One of "REPEAT_NO", "REPEAT_ALL" or "REPEAT_ONE". The repeat button cycles through these,
     * and startHttpMediaPlay and startPrevHttpMediaPlay read the value when they choose the next
     * track.
     */
    String playerRepeat = "REPEAT_NO";

    /**
     * The streamer for the current track. It stays null until the first track starts and is
     * replaced on each new track, after the old one has been interrupted.
     */
    private HttpMediaPlay httpMediaPlay;

    private DialogSelectLanguage dialogSelectLanguage;

    /**
     * Taken from the fragment arguments. "NO" and "QR" select the product and QR lists, and any
     * other value selects the paged full list. It is also passed to the language dialog.
     */
    private String strSearchType = "ALL";
    private String strProductNo = "";
    private String strQrName = "";
    /**
     * Language code reported by the server in the QR and product responses. The full-list callback
     * does not set it. onDialogSelectLanguageComplete compares the chosen code against this value
     * to decide whether a reload is needed.
     */
    private String strLanguageCode = "";

    public PlayerFragment(){}

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout, starts the list request that matches the arguments, and wires up the
     * player and repeat buttons. The list arrives later, in one of the HTTP callbacks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        view = inflater.inflate(R.layout.fragment_player, container, false);

        bundle = savedInstance;

        /* 0. action bar 설정 */
        strSearchType = getArguments().getString("searchType");

        new Utils().resetActionBar(getActivity(), "2",  getResources().getString(R.string.title_player), "Y");

        // A missing or unknown "searchType" falls through to the else branch, so the full paged
        // list is loaded. The "searchKey" argument is read only in the NO and QR cases.
        if ("NO".equals(strSearchType)) {
            strProductNo = getArguments().getString("searchKey");
            getPlayListProduct(strProductNo, "");
        } else if ("QR".equals(strSearchType)) {
            strQrName = getArguments().getString("searchKey");
            getPlayListQr(strQrName, "");
        } else {
            getPlayList();
        }

        /* 3. player button 설정 */
        setPlayerButton();

        /* 4. 반복 이미지 버튼 event 처리 */
        playerPlayRepeat = view.findViewById(R.id.player_play_repeat);
        // Each click moves the repeat mode one step, REPEAT_NO → REPEAT_ALL → REPEAT_ONE →
        // REPEAT_NO, and swaps the icon to match. The new mode takes effect on the next track
        // change.
        playerPlayRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("REPEAT_NO".equals(playerRepeat)) {
                    playerRepeat = "REPEAT_ALL";
                    playerPlayRepeat.setImageResource(R.drawable.btn_player_repeat_all);
                } else if ("REPEAT_ALL".equals(playerRepeat)) {
                    playerRepeat = "REPEAT_ONE";
                    playerPlayRepeat.setImageResource(R.drawable.btn_player_repeat_one);
                } else if ("REPEAT_ONE".equals(playerRepeat)) {
                    playerRepeat = "REPEAT_NO";
                    playerPlayRepeat.setImageResource(R.drawable.btn_player_repeat_disable);
                }
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach(){
        // Stops the player when the fragment leaves its activity, then ends the stream and
        // releases the player, whether it was playing or paused.
        if (boolPlaying) {
            httpMediaPlay.getMediaPlayer().stop();
        }
        if (httpMediaPlay != null) {
            httpMediaPlay.interrupt();
        }
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 재생리스트 데이터 Http 호출
     */
    private void getPlayList() {
        // Requests the first page of the full list. It is used on the first load and again after a
        // language change. The callback lowers the indicator raised here.
        new Utils().setShowDialogIndicator(getActivity(), true);

        // A reload (language choice) starts again from page 1, replacing the paged rows.
        currentPage = 1;

        String locale = new Utils().getLocale(getActivity());

        // The arguments alternate between parameter name and value. The names are the first two
        // entries of the GET_PLAY_LIST_PAGE parameter list, and the values are the device locale
        // and the page number.
        List<HttpRequest.NameValuePairs> httpNameValuePairs = new HttpAsyncTask().getNameValuePairs(
            HttpUrlInfo.getParam(HttpUrlInfo.Tag.GET_PLAY_LIST_PAGE)[0],
            locale,
            HttpUrlInfo.getParam(HttpUrlInfo.Tag.GET_PLAY_LIST_PAGE)[1],
            Integer.toString(currentPage)
        );

        // The page-1 response goes to httpRequestPlayListCallBack, which replaces the whole list.
        // Later pages go to the paging callback instead, which appends.
        new HttpAsyncTask().getPlayListPage(httpNameValuePairs, httpRequestPlayListCallBack);
    }

    /**
     * 재생리스트 QR데이터 Http 호출
     */
    private void getPlayListQr(String qrName, String language) {
        // Requests the list for a QR name. The language is "" on the first load and the code
        // chosen in the dialog after that.
        new Utils().setShowDialogIndicator(getActivity(), true);

        String locale = new Utils().getLocale(getActivity());

        List<HttpRequest.NameValuePairs> httpNameValuePairs = new HttpAsyncTask().getNameValuePairs(
            HttpUrlInfo.getParam(HttpUrlInfo.Tag.GET_PLAY_LIST_QR)[0],
            locale,
            HttpUrlInfo.getParam(HttpUrlInfo.Tag.GET_PLAY_LIST_QR)[1],
            qrName,
            HttpUrlInfo.getParam(HttpUrlInfo.Tag.GET_PLAY_LIST_QR)[2],
            language
        );

        // httpRequestPlayListQrCallBack handles the response. It also records the language the
        // server answered with.
        new HttpAsyncTask().getPlayListQr(httpNameValuePairs, httpRequestPlayListQrCallBack);
    }

    /**
     * 재생리스트 PRODUCT 데이터 Http 호출
     */
    private void getPlayListProduct(String productNo, String language) {
        // Requests the list for a product number, with the same language handling as
        // getPlayListQr.
        new Utils().setShowDialogIndicator(getActivity(), true);

        String locale = new Utils().getLocale(getActivity());

        List<HttpRequest.NameValuePairs> httpNameValuePairs = new HttpAsyncTask().getNameValuePairs(
            HttpUrlInfo.getParam(HttpUrlInfo.Tag.GET_PLAY_LIST_PRODUCT)[0],
            locale,
            HttpUrlInfo.getParam(HttpUrlInfo.Tag.GET_PLAY_LIST_PRODUCT)[1],
            productNo,
            HttpUrlInfo.getParam(HttpUrlInfo.Tag.GET_PLAY_LIST_PRODUCT)[2],
            language
        );

        // httpRequestPlayListNoCallBack handles the response. It also records the server's
        // language code.
        new HttpAsyncTask().getPlayListProduct(httpNameValuePairs, httpRequestPlayListNoCallBack);
    }

    /**
     * 재생리스트 페이징 Http 호출
     */
    private void getPlayListPaging(List<HttpRequest.NameValuePairs> httpNameValuePairs) {
        // Raises the indicator and requests a further page of the full list.
        // httpRequestPlayListPagingCallBack appends the result to the rows already shown.
        new Utils().setShowDialogIndicator(getActivity(), true);
        new HttpAsyncTask().getPlayListPage(httpNameValuePairs, httpRequestPlayListPagingCallBack);
    }

    /**
     * 재생리스트 Http callback
     */
    private HttpRequestCallback httpRequestPlayListCallBack = new HttpRequestCallback() {
        // Builds the full list from the page-1 JSON. It parses "size", "totalCnt" and "list",
        // creates new rows marked "2", and binds a new adapter plus the click and scroll
        // listeners. A null result means the request failed, and then only the indicator is
        // lowered.
        @Override
        public void result(HttpUrlInfo.Tag tag, String result) {
            if(result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // "size" is compared as text, so only the exact string "0" shows the empty
                    // message. Any other value, including a missing key (which throws
                    // JSONException), takes a different path.
                    String size = jsonObject.getString("size");
                    String playCategoryName;
                    String playProductName;
                    String playListImagePath;
                    String playSoundFilePath;
                    String playSoundPlaySeconds;
                    String playSoundNo;
                    String playSortOrder;
                    String playAddYn;
                    int sortOrder;

                    TextView textEmptyPlayerList = view.findViewById(R.id.empty_player_list);
                    // The ListView is looked up again on every response and stored in the field.
                    // The scroll and click listeners are attached to this instance.
                    listViewPlayer = view.findViewById(R.id.list_play);

                    if(!"0".equals(size)){
                        textEmptyPlayerList.setVisibility(View.INVISIBLE);
                        listViewPlayer.setVisibility(View.VISIBLE);

                        // Ten rows per page are assumed. For example, totalCnt "23" gives
                        // ceil(2.3) = 3 pages, and totalCnt "20" gives exactly 2.
                        double dTotalCnt = Double.parseDouble(jsonObject.getString("totalCnt"));
                        totalPage = (int)Math.ceil(dTotalCnt/10);

                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        // A new list replaces any earlier rows. On a reload the previous rows, and
                        // their "1" flags, are dropped.
                        arrPlayListItem = new ArrayList<>();

                        for( int i = 0 ; i < jsonArray.length() ; i++ ){

                            playProductName = jsonArray.getJSONObject(i).getString("productName");
                            // The category name is stored already wrapped in square brackets.
                            // Later displays of the playing track show this bracketed form.
                            playCategoryName = "["+jsonArray.getJSONObject(i).getString("categoryName")+"]";
                            playListImagePath = jsonArray.getJSONObject(i).getString("listImagePath");
                            playSoundFilePath = jsonArray.getJSONObject(i).getString("soundFilePath");
                            playSoundPlaySeconds = jsonArray.getJSONObject(i).getString("soundPlaySeconds");
                            playSoundNo = jsonArray.getJSONObject(i).getString("soundNo");
                            playSortOrder = jsonArray.getJSONObject(i).getString("sortOrder");
                            playAddYn = "2";
                            // The sort key is the add flag followed by the row's table order
                            // padded to seven digits. For example, sortOrder "15" becomes
                            // 20000015. Rows not in the playlist therefore sort after every
                            // playlist row, whose keys begin with 1.
                            sortOrder = Integer.parseInt(playAddYn+Utils.zeroLeftPadding(7,playSortOrder));


                            playListItem = new PlayListItem(playProductName, playCategoryName, playListImagePath, playSoundFilePath, playSoundPlaySeconds, playSoundNo, playSortOrder, playAddYn, sortOrder, false);
                            arrPlayListItem.add(playListItem);
                        }

                        // The adapter is created with this fragment, so rows can call back into
                        // setPlayerList or nowPlay. Replacing the adapter discards any list state
                        // held by the previous one.
                        playListItemAdapter = new PlayListItemAdapter(PlayerFragment.this, getActivity(), R.layout.fragment_player_list_item, arrPlayListItem);
                        listViewPlayer.setAdapter(playListItemAdapter);
                        listViewPlayer.setOnItemClickListener(listViewPlayerClickListener);
                        // Only the full list gets the scroll listener, so the QR and product lists
                        // never request more pages.
                        listViewPlayer.setOnScrollListener(onScroll);
                    } else {
                        textEmptyPlayerList.setVisibility(View.VISIBLE);
                        listViewPlayer.setVisibility(View.INVISIBLE);
                    }


                } catch(JSONException e) {
                } catch (NullPointerException e) {

                } finally {
                    // Runs on success, on a JSON or null-pointer failure, and on the empty case
                    // alike. A malformed response therefore lowers the indicator and leaves the
                    // list as it was.
                    new Utils().setShowDialogIndicator(getActivity(), false);
                }
            } else {
                // 통신 실패: 인디케이터만 내린다
                new Utils().setShowDialogIndicator(getActivity(), false);
            }
        }
    };

    /**
     * 재생리스트 QR Http callback
     */
    private HttpRequestCallback httpRequestPlayListQrCallBack = new HttpRequestCallback() {
        @Override
        public void result(HttpUrlInfo.Tag tag, String result) {
            // Same parsing as the full-list callback, with two differences: no page count is
            // computed and no scroll listener is attached, so this list is never paged.
            if(result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    String size = jsonObject.getString("size");
                    String playCategoryName;
                    String playProductName;
                    String playListImagePath;
                    String playSoundFilePath;
                    String playSoundPlaySeconds;
                    String playSoundNo;
                    String playSortOrder;
                    String playAddYn;
                    int sortOrder;

                    TextView textEmptyPlayerList = view.findViewById(R.id.empty_player_list);
                    listViewPlayer = view.findViewById(R.id.list_play);

                    // Read before the size check, so the language is recorded even for an empty
                    // result. A response without "language" throws here and skips the rest.
                    strLanguageCode = jsonObject.getString("language");

                    if(!"0".equals(size)){
                        textEmptyPlayerList.setVisibility(View.INVISIBLE);
                        listViewPlayer.setVisibility(View.VISIBLE);

                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        arrPlayListItem = new ArrayList<>();

                        for( int i = 0 ; i < jsonArray.length() ; i++ ){

                            playProductName = jsonArray.getJSONObject(i).getString("productName");
                            playCategoryName = "["+jsonArray.getJSONObject(i).getString("categoryName")+"]";
                            playListImagePath = jsonArray.getJSONObject(i).getString("listImagePath");
                            playSoundFilePath = jsonArray.getJSONObject(i).getString("soundFilePath");
                            playSoundPlaySeconds = jsonArray.getJSONObject(i).getString("soundPlaySeconds");
                            playSoundNo = jsonArray.getJSONObject(i).getString("soundNo");
                            playSortOrder = jsonArray.getJSONObject(i).getString("sortOrder");
                            playAddYn = "2";
                            sortOrder = Integer.parseInt(playAddYn+Utils.zeroLeftPadding(7,playSortOrder));

                            playListItem = new PlayListItem(playProductName, playCategoryName, playListImagePath, playSoundFilePath, playSoundPlaySeconds, playSoundNo, playSortOrder, playAddYn, sortOrder, false);
                            arrPlayListItem.add(playListItem);
                        }

                        playListItemAdapter = new PlayListItemAdapter(PlayerFragment.this, getActivity(), R.layout.fragment_player_list_item, arrPlayListItem);
                        listViewPlayer.setAdapter(playListItemAdapter);
                        listViewPlayer.setOnItemClickListener(listViewPlayerClickListener);
                    } else {
                        textEmptyPlayerList.setVisibility(View.VISIBLE);
                        listViewPlayer.setVisibility(View.INVISIBLE);
                    }


                } catch(JSONException e) {
                } catch (NullPointerException e) {

                } finally {
                    new Utils().setShowDialogIndicator(getActivity(), false);
                }
            } else {
                // 통신 실패: 인디케이터만 내린다
                new Utils().setShowDialogIndicator(getActivity(), false);
            }
        }
    };

    /**
     * 재생리스트 PRODUCT Http callback
     */
    private HttpRequestCallback httpRequestPlayListNoCallBack = new HttpRequestCallback() {
        @Override
        public void result(HttpUrlInfo.Tag tag, String result) {
            // Product-number version of the QR callback. It records the language, rebuilds the
            // rows and binds a new adapter without paging.
            if(result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    String size = jsonObject.getString("size");
                    String playCategoryName;
                    String playProductName;
                    String playListImagePath;
                    String playSoundFilePath;
                    String playSoundPlaySeconds;
                    String playSoundNo;
                    String playSortOrder;
                    String playAddYn;
                    int sortOrder;

                    TextView textEmptyPlayerList = view.findViewById(R.id.empty_player_list);
                    listViewPlayer = view.findViewById(R.id.list_play);

                    // Like the QR callback, this keeps the server's language code for the dialog
                    // and for the change check in onDialogSelectLanguageComplete.
                    strLanguageCode = jsonObject.getString("language");

                    if(!"0".equals(size)){
                        textEmptyPlayerList.setVisibility(View.INVISIBLE);
                        listViewPlayer.setVisibility(View.VISIBLE);

                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        arrPlayListItem = new ArrayList<>();

                        for( int i = 0 ; i < jsonArray.length() ; i++ ){

                            playProductName = jsonArray.getJSONObject(i).getString("productName");
                            playCategoryName = "["+jsonArray.getJSONObject(i).getString("categoryName")+"]";
                            playListImagePath = jsonArray.getJSONObject(i).getString("listImagePath");
                            playSoundFilePath = jsonArray.getJSONObject(i).getString("soundFilePath");
                            playSoundPlaySeconds = jsonArray.getJSONObject(i).getString("soundPlaySeconds");
                            playSoundNo = jsonArray.getJSONObject(i).getString("soundNo");
                            playSortOrder = jsonArray.getJSONObject(i).getString("sortOrder");
                            playAddYn = "2";
                            sortOrder = Integer.parseInt(playAddYn+Utils.zeroLeftPadding(7,playSortOrder));

                            playListItem = new PlayListItem(playProductName, playCategoryName, playListImagePath, playSoundFilePath, playSoundPlaySeconds, playSoundNo, playSortOrder, playAddYn, sortOrder, false);
                            arrPlayListItem.add(playListItem);
                        }

                        playListItemAdapter = new PlayListItemAdapter(PlayerFragment.this, getActivity(), R.layout.fragment_player_list_item, arrPlayListItem);
                        listViewPlayer.setAdapter(playListItemAdapter);
                        listViewPlayer.setOnItemClickListener(listViewPlayerClickListener);
                    } else {
                        textEmptyPlayerList.setVisibility(View.VISIBLE);
                        listViewPlayer.setVisibility(View.INVISIBLE);
                    }


                } catch(JSONException e) {
                } catch (NullPointerException e) {

                } finally {
                    new Utils().setShowDialogIndicator(getActivity(), false);
                }
            } else {
                // 통신 실패: 인디케이터만 내린다
                new Utils().setShowDialogIndicator(getActivity(), false);
            }
        }
    };

    /**
     * ListView 스크롤 이벤트 처리
     */
    AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {
        @Override public void onScrollStateChanged(AbsListView view, int scrollState) { }
        // Fires when the last row comes into view. For example, with 10 rows loaded,
        // firstVisibleItem 4 and 6 visible rows give count 10 ≥ 10, so page 2 is requested.
        @Override public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            int count = firstVisibleItem+visibleItemCount;

            // totalItemCount != 0 skips the calls made before rows exist. isLoading blocks repeat
            // requests while one is in flight. currentPage < totalPage stops after the last page.
            if (count>=totalItemCount && totalItemCount!=0 && !isLoading && currentPage < totalPage ) {
                // currentPage advances before the request is sent, so the page number goes into
                // the parameters. The paging callback steps it back by one if the request returns
                // null.
                currentPage++;
                isLoading = true;

                String locale = new Utils().getLocale(getActivity());

                // Builds the page-request parameters from the first two names of the
                // GET_PRODUCT_LIST parameter list, in name/value order, with the locale and the
                // new page number as values.
                List<HttpRequest.NameValuePairs> httpNameValuePairs = new HttpAsyncTask().getNameValuePairs(
                        HttpUrlInfo.getParam(HttpUrlInfo.Tag.GET_PRODUCT_LIST)[0],
                        locale,
                        HttpUrlInfo.getParam(HttpUrlInfo.Tag.GET_PRODUCT_LIST)[1],
                        Integer.toString(currentPage)
                );
                getPlayListPaging(httpNameValuePairs);
            }
        }
    };

    /**
     * 재생리스트 페이징 Callback
     */
    private HttpRequestCallback httpRequestPlayListPagingCallBack = new HttpRequestCallback() {
        @Override
        public void result(HttpUrlInfo.Tag tag, String result) {
            // Appends one further page of rows to arrPlayListItem. It depends on the list and
            // adapter created by httpRequestPlayListCallBack, because no new adapter is made here.
            if(result != null) {
                try{
                    JSONObject jsonObject = new JSONObject(result);

                    String playCategoryName;
                    String playProductName;

                    String playListImagePath;
                    String playSoundFilePath;
                    String playSoundPlaySeconds;
                    String playSoundNo;
                    String playSortOrder;
                    String playAddYn;
                    int sortOrder;

                    // No size check is done here; an empty "list" array simply adds nothing.
                    JSONArray jsonArray = jsonObject.getJSONArray("list");

                    for(int i=0;i<jsonArray.length();i++ ){

                        playProductName = jsonArray.getJSONObject(i).getString("productName");
                        playCategoryName = "["+jsonArray.getJSONObject(i).getString("categoryName")+"]";

                        playListImagePath = jsonArray.getJSONObject(i).getString("listImagePath");
                        playSoundFilePath = jsonArray.getJSONObject(i).getString("soundFilePath");
                        playSoundPlaySeconds = jsonArray.getJSONObject(i).getString("soundPlaySeconds");
                        playSoundNo = jsonArray.getJSONObject(i).getString("soundNo");
                        playSortOrder = jsonArray.getJSONObject(i).getString("sortOrder");
                        playAddYn = "2";
                        // Same key scheme as page 1: "2" followed by the padded table order, so
                        // new rows sort among the other rows that are not in the playlist.
                        sortOrder = Integer.parseInt(playAddYn+Utils.zeroLeftPadding(7,playSortOrder));

                        playListItem = new PlayListItem(playProductName, playCategoryName,playListImagePath, playSoundFilePath, playSoundPlaySeconds, playSoundNo, playSortOrder, playAddYn, sortOrder, false);
                        arrPlayListItem.add(playListItem);
                    }

                    // The existing adapter is told to redraw. No re-sort happens, so the new rows
                    // appear in arrival order at the end.
                    playListItemAdapter.notifyDataSetChanged();
                } catch(JSONException e) {

                } catch (NullPointerException e) {

                } finally {
                    // Allows the next scroll-triggered page request; a page that fails to parse
                    // is skipped.
                    isLoading=false;
                    new Utils().setShowDialogIndicator(getActivity(), false);
                }
            } else {
                // 통신 실패: 같은 페이지를 다음 스크롤에서 다시 요청한다
                currentPage--;
                isLoading=false;
                new Utils().setShowDialogIndicator(getActivity(), false);
            }
        }
    };

    /**
     * Playlist 선택(추가/삭제)시 event 처리
     */
    public void setPlayerList(int position) {
        // Toggles a tapped row in or out of the playlist. The row index is also the playlist index
        // for added rows, because added rows are kept first. The list is re-sorted and redrawn
        // after each change.
        new Utils().setShowDialogIndicator(getActivity(), true);

        String listImagePath;
        String categoryName;
        String productName;

        String soundFilePath;
        String soundPlaySeconds;

        // Rows marked "2" are added to the end of the playlist. Any other flag falls to the
        // removal branch.
        if (arrPlayListItem.get(position).getPlayAddYn().equals("2")) {
            listImagePath = arrPlayListItem.get(position).getListImagePath();
            categoryName = arrPlayListItem.get(position).getCategoryName();

            productName = arrPlayListItem.get(position).getProductName();
            soundFilePath = arrPlayListItem.get(position).getSoundFilePath();
            soundPlaySeconds = arrPlayListItem.get(position).getSoundPlaySeconds();

            playFileListItem = new PlayFileListItem(listImagePath, categoryName, productName, soundFilePath, soundPlaySeconds);
            arrPlayFileListItem.add( playFileListItem );

            // The new entry's playlist index. For example, a third added track gets index 2 and
            // the sort key 10000002, which places it right after the two tracks added earlier.
            int intArrayListPosition = arrPlayFileListItem.size()-1;

            arrPlayListItem.get(position).setIntArrayListPosition(intArrayListPosition);
            arrPlayListItem.get(position).setPlayAddYn("1");

            String sortOrder = arrPlayListItem.get(position).getPlayAddYn()+ Utils.zeroLeftPadding(7,Integer.toString(intArrayListPosition));
            arrPlayListItem.get(position).setSortOrder(Integer.parseInt(sortOrder));

            // Collections.sort is stable, so rows with equal keys keep their relative order. The
            // sort moves the row up to its playlist slot, and after it the row's list position no
            // longer matches the tapped position.
            Collections.sort(arrPlayListItem, new SortOrderAscCompare());

            playListItemAdapter.notifyDataSetChanged();
        } else {
            // Removing the track that is playing first pauses it and clears the selection, so
            // intPlayPosition no longer points at the removed entry.
            if (intPlayPosition == position) {
                ImageView btnPlayerPlay = view.findViewById(R.id.btn_player_play);
                btnPlayerPlay.setImageResource(R.drawable.btn_player_play);
                httpMediaPlay.getMediaPlayer().pause();

                arrPlayListItem.get(position).setNowPlay(false);

                intPlayPosition = -1;
                boolPlaying = false;
                boolPause = false;
            }

            arrPlayListItem.get(position).setPlayAddYn("2");
            // Removes by the tapped row's index, relying on row index and playlist index being the
            // same for rows marked "1".
            arrPlayFileListItem.remove(position);

            // 앞쪽 곡이 빠지면 재생중인 곡의 위치도 한 칸 앞으로 당겨진다
            if (position < intPlayPosition) {
                // For example, if track 3 is playing and the row at 1 is removed, the playing
                // track is now entry 2.
                intPlayPosition--;
            }

            // The removed row gets back a key made from "2" and its table order, so the sort below
            // returns it to its place among the rows not in the playlist.
            String sortOrder = arrPlayListItem.get(position).getPlayAddYn()+ Utils.zeroLeftPadding(7, arrPlayListItem.get(position).getStrTableSortOrder());
            arrPlayListItem.get(position).setSortOrder(Integer.parseInt(sortOrder));


            //정렬순서 재설정
            for (int i = 0; i < arrPlayFileListItem.size(); i++) {
                String changeSortOrder;
                // Rows still marked "1" among the first rows, up to the new playlist size, take
                // their current index as their key, so playlist rows stay packed at 1000000n. Rows
                // marked "2" get their table-order key back.
                if ("1".equals(arrPlayListItem.get(i).getPlayAddYn())) {
                    changeSortOrder = arrPlayListItem.get(i).getPlayAddYn()+ Utils.zeroLeftPadding(7, Integer.toString(i));
                } else {
                    changeSortOrder = arrPlayListItem.get(i).getPlayAddYn()+ Utils.zeroLeftPadding(7, arrPlayListItem.get(i).getStrTableSortOrder());
                }
                arrPlayListItem.get(i).setSortOrder(Integer.parseInt(changeSortOrder));
            }

            // Moves the removed row down out of the playlist block. The remaining playlist rows
            // keep their order.
            Collections.sort(arrPlayListItem, new SortOrderAscCompare());

            playListItemAdapter.notifyDataSetChanged();
        }

        // Covers both branches. A row that is added or removed never starts or stops any track
        // other than the one just removed.
        new Utils().setShowDialogIndicator(getActivity(), false);
    }

    /**
     * 플레이어 버튼이벤트 셋팅
     */
    private void setPlayerButton() {
        /* 1. 현재목록 첫번째 영상 재생 */
        final ImageView btnPlayerPlay = view.findViewById(R.id.btn_player_play);
        // Play/pause. It does nothing while the playlist is empty. While playing it pauses and
        // keeps the position. While paused it resumes the same MediaPlayer. Otherwise it starts a
        // new stream through startHttpMediaPlay.
        btnPlayerPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(arrPlayFileListItem.size()!=0) {
                    if (arrPlayFileListItem.size() == 0) {
                        for (int i = 0; i < arrPlayListItem.size(); i++) {
                            arrPlayListItem.get(i).setNowPlay(false);
                        }
                        playListItemAdapter.notifyDataSetChanged();

                        TextView playingCategory = view.findViewById(R.id.playing_category);
                        playingCategory.setText("");
                        TextView playingFilmName = view.findViewById(R.id.playing_film_name);
                        playingFilmName.setText(getResources().getString(R.string.empty_play_list));
                        ImageView playingFilmImage = view.findViewById(R.id.playing_film_image);
                        playingFilmImage.setImageResource(R.drawable.icon_play_list);
                        btnPlayerPlay.setImageResource(R.drawable.btn_player_play);

                        intPlayPosition = -1;
                        boolPlaying = false;
                        boolPause = false;

                        if (httpMediaPlay != null) {
                            httpMediaPlay.interrupt();
                        }
                    } else {
                        // Pausing here clears boolPlaying and sets boolPause. It also saves the
                        // MediaPlayer position in intPauseSec.
                        if (boolPlaying) {
                            boolPlaying = false;

                            ImageView btnPlayerPlay = view.findViewById(R.id.btn_player_play);

                            if (arrPlayFileListItem.size() == 0) {
                                btnPlayerPlay.setImageResource(R.drawable.btn_player_play);
                                httpMediaPlay.getMediaPlayer().pause();
                            } else {
                                boolPause = true;
                                httpMediaPlay.getMediaPlayer().pause();
                                intPauseSec = httpMediaPlay.getMediaPlayer().getCurrentPosition();
                                btnPlayerPlay.setImageResource(R.drawable.btn_player_play);
                            }
                        } else {
                            if (arrPlayFileListItem.size() == 0) {
                                ImageView btnPlayerPlay = view.findViewById(R.id.btn_player_play);
                                btnPlayerPlay.setImageResource(R.drawable.btn_player_play);
                            } else {
                                ImageView btnPlayerPlay = view.findViewById(R.id.btn_player_play);
                                btnPlayerPlay.setImageResource(R.drawable.btn_player_pause);
                                // Resume path. The paused row is found again by playSoundNo,
                                // because adding or removing rows can move it.
                                if (boolPause) {
                                    if (intPlayPosition != -1) {
                                        for (int i = 0; i < arrPlayListItem.size(); i++) {
                                            if (playSoundNo.equals(arrPlayListItem.get(i).getSoundNo())) {
                                                arrPlayListItem.get(i).setNowPlay(false);

                                                // If the paused row now sits past the end of the
                                                // playlist, playback restarts: intPlayPosition is
                                                // reset to -1 and startHttpMediaPlay advances it to
                                                // 0.
                                                if (arrPlayFileListItem.size() <= i) {
                                                    //만약에 playlist를 완료해서 들어오면 처음부터 다시 시작
                                                    intPlayPosition = -1;
                                                    playSoundNo = "";
                                                    startHttpMediaPlay();
                                                    return;
                                                } else {
                                                    intPlayPosition = i;
                                                    playSoundNo = arrPlayListItem.get(i).getSoundNo();

                                                    // Resumes the existing stream from where
                                                    // MediaPlayer.pause left it and restarts the
                                                    // progress updates. No new HttpMediaPlay is created.
                                                    httpMediaPlay.getMediaPlayer().start();
                                                    httpMediaPlay.startPlayProgressUpdater();

                                                    boolPause = false;
                                                    boolPlaying = true;
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Not paused and not playing: startHttpMediaPlay moves
                                    // intPlayPosition forward one step. From the initial -1 this
                                    // plays the first playlist entry.
                                    startHttpMediaPlay();
                                }
                            }
                        }
                    }
                }
            }
        });

        /* 2. 다음영상 재생 */
        final ImageView btnPlayerPlayNext = view.findViewById(R.id.btn_player_next);
        // Next. It acts only while playing or paused, and a paused track is switched to playing
        // before startHttpMediaPlay picks the following entry. With neither flag set, the tap does
        // nothing.
        btnPlayerPlayNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView btnPlayerPlay = view.findViewById(R.id.btn_player_play);

                if ( boolPlaying ) {
                    btnPlayerPlay.setImageResource(R.drawable.btn_player_pause);
                    startHttpMediaPlay();
                } else if (boolPause) {
                    boolPlaying = true;
                    boolPause = false;
                    btnPlayerPlay.setImageResource(R.drawable.btn_player_pause);
                    startHttpMediaPlay();
                }
            }
        });

        /* 3. 이전영상 재생 */
        final ImageView btnPlayerPlayPrev = view.findViewById(R.id.btn_player_prev);
        // Previous. It follows the same rules as next but calls startPrevHttpMediaPlay, which
        // steps backwards.
        btnPlayerPlayPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView btnPlayerPlay = view.findViewById(R.id.btn_player_play);

                if ( boolPlaying ) {
                    btnPlayerPlay.setImageResource(R.drawable.btn_player_pause);
                    startPrevHttpMediaPlay();
                } else if (boolPause) {
                    boolPlaying = true;
                    boolPause = false;
                    btnPlayerPlay.setImageResource(R.drawable.btn_player_pause);
                    startPrevHttpMediaPlay();
                }
            }
        });

        /* 4. 앞으로 */
        final ImageView btnPlayerPlayFw = view.findViewById(R.id.btn_player_fw);
        // Jumps forward 5000 ms (MediaPlayer.seekTo takes milliseconds) from the current position.
        // It acts only while boolPlaying is set.
        btnPlayerPlayFw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( boolPlaying ) {
                    httpMediaPlay.getMediaPlayer().seekTo(httpMediaPlay.getMediaPlayer().getCurrentPosition() + 5000);
                }
            }
        });

        /* 5. 뒤로 */
        final ImageView btnPlayerPlayRew = view.findViewById(R.id.btn_player_rew);
        // Jumps back 5000 ms. It acts only while playing; the result can be below zero near the
        // start of a track.
        btnPlayerPlayRew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( boolPlaying ) {
                    httpMediaPlay.getMediaPlayer().seekTo(httpMediaPlay.getMediaPlayer().getCurrentPosition() - 5000);
                }
            }
        });
    }

    /**
     * Moves to the next track according to playerRepeat and starts streaming it. It updates the
     * now-playing row, the title, category and image, and replaces httpMediaPlay. With an empty
     * playlist it resets the player display and state instead.
     */
    public void startHttpMediaPlay() {
        ProgressBar progressBar = view.findViewById(R.id.player_progress_bar);

        try {
            TextView playingCategory = view.findViewById(R.id.playing_category);
            TextView playingFilmName = view.findViewById(R.id.playing_film_name);
            ImageView playingFilmImage = view.findViewById(R.id.playing_film_image);

            ImageView btnPlayerPlay = view.findViewById(R.id.btn_player_play);

            // Empty playlist: every row loses its now-playing mark, the header shows the
            // empty-playlist text and icon, and any stream is interrupted.
            if (arrPlayFileListItem.size() == 0) {
                for (int i = 0; i < arrPlayListItem.size(); i++) {
                    arrPlayListItem.get(i).setNowPlay(false);
                }
                playListItemAdapter.notifyDataSetChanged();

                playingCategory.setText("");
                playingFilmName.setText(getResources().getString(R.string.empty_play_list));
                playingFilmImage.setImageResource(R.drawable.icon_play_list);

                btnPlayerPlay.setImageResource(R.drawable.btn_player_play);

                intPlayPosition = -1;
                boolPlaying = false;
                boolPause = false;

                if (httpMediaPlay != null) {
                    httpMediaPlay.interrupt();
                }
            } else {
                // Re-finds the current track by playSoundNo, because sorting may have moved its
                // row. If that row now lies outside the playlist, the position is reset to -1 so
                // the choice below starts again from the first entry.
                if (intPlayPosition != -1) {
                    for (int i = 0; i < arrPlayListItem.size(); i++) {
                        if (playSoundNo.equals(arrPlayListItem.get(i).getSoundNo())) {
                            arrPlayListItem.get(i).setNowPlay(false);

                            if (arrPlayFileListItem.size() <= i) {
                                //만약에 playlist를 완료해서 들어오면 처음부터 다시 시작
                                intPlayPosition = -1;
                                playSoundNo = "";
                                break;
                            } else {
                                intPlayPosition = i;
                                playSoundNo = arrPlayListItem.get(i).getSoundNo();
                                break;
                            }
                        }
                    }
                }

                // REPEAT_NO moves forward one entry. From -1 or an out-of-range position it starts
                // at 0. At the last entry it stops instead of wrapping.
                if ("REPEAT_NO".equals(playerRepeat)) {
                    if (intPlayPosition <= arrPlayFileListItem.size() - 1 && intPlayPosition != -1) {
                        // For example, with 3 entries, position 1 moves to 2. At position 2 the
                        // else branch stops playback, clears the selection and returns before
                        // anything is streamed.
                        if (intPlayPosition != arrPlayFileListItem.size() - 1) {
                            intPlayPosition = intPlayPosition + 1;
                        } else {
                            btnPlayerPlay.setImageResource(R.drawable.btn_player_play);

                            arrPlayListItem.get(intPlayPosition).setNowPlay(false);

                            playListItemAdapter.notifyDataSetChanged();

                            intPlayPosition = -1;
                            boolPlaying = false;

                            if (httpMediaPlay != null) {
                                httpMediaPlay.interrupt();
                            }

                            new Utils().setShowDialogIndicator(getActivity(), false);
                            return;
                        }
                    } else {
                        intPlayPosition = 0;
                    }
                } else if ("REPEAT_ONE".equals(playerRepeat)) {
                    // REPEAT_ONE keeps the same position, so the current track plays again. Only
                    // -1 or an out-of-range position is replaced by 0.
                    if (!(intPlayPosition <= arrPlayFileListItem.size() - 1) || intPlayPosition == -1) {
                        intPlayPosition = 0;
                    }
                } else {
                    // REPEAT_ALL wraps around. With 3 entries, position 1 goes to 2 and position 2
                    // goes to 0. A position of -1 becomes 0 through the else branch.
                    if (intPlayPosition >= arrPlayFileListItem.size() - 1) {
                        intPlayPosition = 0;
                    } else {
                        intPlayPosition = intPlayPosition + 1;
                    }
                }

                // The same index is used for both lists, relying on the playlist rows being sorted
                // first in the order they were added.
                playSoundNo = arrPlayListItem.get(intPlayPosition).getSoundNo();

                // The indicator is raised just before streaming starts. Nothing below in this
                // method lowers it.
                new Utils().setShowDialogIndicator(getActivity(), true);

                arrPlayListItem.get(intPlayPosition).setNowPlay(true);

                playListItemAdapter.notifyDataSetChanged();

                // Set before streaming starts. This lets next, previous and the seek buttons act
                // while the new track is still loading.
                boolPlaying = true;

                String playingCategoryString = arrPlayFileListItem.get(intPlayPosition).getPlayCategoryName();
                String playingFilmNameString = arrPlayFileListItem.get(intPlayPosition).getPlayProductName();

                playingCategory.setText(playingCategoryString);
                playingFilmName.setText(playingFilmNameString);

                // The list holds relative paths, which are joined to a fixed base address. The
                // cover image loads on its own task into the playing-film image view.
                String playingListImagePath = "https://app.player-service.example/global/" + arrPlayFileListItem.get(intPlayPosition).getPlayListImagePath();
                new HttpImageAsyncTask(playingFilmImage).execute(playingListImagePath);

                String playingSoundFilePath = "https://app.player-service.example/global/" + arrPlayFileListItem.get(intPlayPosition).getPlaySoundFilePath();
                // The duration comes from the list as text. A non-numeric value throws here, the
                // exception is printed by the catch below, and nothing is streamed.
                int playingSoundPlaySeconds = Integer.parseInt(arrPlayFileListItem.get(intPlayPosition).getPlaySoundPlaySeconds());

                // The previous HttpMediaPlay is interrupted before the field is overwritten, so at
                // most one instance stays in the field.
                if (httpMediaPlay != null) {
                    httpMediaPlay.interrupt();
                }

                // A new HttpMediaPlay is created for each track, bound to this activity and the
                // progress bar. This fragment is passed to startStreaming.
                httpMediaPlay = new HttpMediaPlay(getActivity(), progressBar);
                httpMediaPlay.startStreaming(this, playingSoundFilePath, playingSoundPlaySeconds);
            }
        } catch (Exception e) {
            // Any failure in this method, such as a bad index or number, is printed and otherwise
            // ignored. The state changes made before the failure stay in place.
            e.printStackTrace();
        }
    }

    /**
     * Mirror of startHttpMediaPlay that steps backwards. It re-finds the current track, applies
     * playerRepeat and streams the chosen entry.
     */
    public void startPrevHttpMediaPlay() {
        ProgressBar progressBar = view.findViewById(R.id.player_progress_bar);
        try {
            TextView playingCategory = view.findViewById(R.id.playing_category);
            TextView playingFilmName = view.findViewById(R.id.playing_film_name);
            ImageView playingFilmImage = view.findViewById(R.id.playing_film_image);

            ImageView btnPlayerPlay = view.findViewById(R.id.btn_player_play);

            if (arrPlayFileListItem.size() == 0) {
                for (int i = 0; i < arrPlayListItem.size(); i++) {
                    arrPlayListItem.get(i).setNowPlay(false);
                }
                playListItemAdapter.notifyDataSetChanged();

                playingCategory.setText("");
                playingFilmName.setText(getResources().getString(R.string.empty_play_list));
                playingFilmImage.setImageResource(R.drawable.icon_play_list);

                btnPlayerPlay.setImageResource(R.drawable.btn_player_play);

                intPlayPosition = -1;
                boolPlaying = false;
                boolPause = false;

                if (httpMediaPlay != null) {
                    httpMediaPlay.interrupt();
                }
            } else {
                if (intPlayPosition != -1) {
                    for (int i = 0; i < arrPlayListItem.size(); i++) {
                        if (playSoundNo.equals(arrPlayListItem.get(i).getSoundNo())) {
                            arrPlayListItem.get(i).setNowPlay(false);

                            if (arrPlayFileListItem.size() <= i) {
                                //만약에 playlist를 완료해서 들어오면 처음부터 다시 시작
                                intPlayPosition = -1;
                                playSoundNo = "";
                                break;
                            } else {
                                intPlayPosition = i;
                                playSoundNo = arrPlayListItem.get(i).getSoundNo();
                                break;
                            }
                        }
                    }
                }

                if ("REPEAT_NO".equals(playerRepeat)) {
                    if (intPlayPosition <= arrPlayFileListItem.size() - 1 && intPlayPosition != -1) {
                        // REPEAT_NO with a valid position moves back one. At position 0 playback
                        // stops and the method returns without streaming.
                        if (intPlayPosition != 0) {
                            intPlayPosition = intPlayPosition - 1;
                        } else {
                            btnPlayerPlay.setImageResource(R.drawable.btn_player_play);

                            arrPlayListItem.get(intPlayPosition).setNowPlay(false);

                            playListItemAdapter.notifyDataSetChanged();

                            intPlayPosition = -1;
                            boolPlaying = false;

                            if (httpMediaPlay != null) {
                                httpMediaPlay.interrupt();
                            }

                            new Utils().setShowDialogIndicator(getActivity(), false);
                            return;
                        }
                    } else {
                        intPlayPosition = 0;
                    }
                } else if ("REPEAT_ONE".equals(playerRepeat)) {
                    if (!(intPlayPosition <= arrPlayFileListItem.size() - 1) || intPlayPosition == -1) {
                        intPlayPosition = 0;
                    }
                } else {
                    // REPEAT_ALL wraps backwards. With 3 entries, position 0 goes to 2, position 2
                    // goes to 1, and -1 goes to 0.
                    if (intPlayPosition == 0) {
                        intPlayPosition = arrPlayFileListItem.size() - 1;
                    } else if (intPlayPosition == -1) {
                        intPlayPosition = 0;
                    } else {
                        intPlayPosition = intPlayPosition - 1;
                    }
                }

                // In this method the indicator is raised before the now-playing row is marked. The
                // outcome matches startHttpMediaPlay.
                new Utils().setShowDialogIndicator(getActivity(), true);

                playSoundNo = arrPlayListItem.get(intPlayPosition).getSoundNo();

                arrPlayListItem.get(intPlayPosition).setNowPlay(true);

                playListItemAdapter.notifyDataSetChanged();

                boolPlaying = true;

                String playingCategoryString = arrPlayFileListItem.get(intPlayPosition).getPlayCategoryName();
                String playingFilmNameString = arrPlayFileListItem.get(intPlayPosition).getPlayProductName();

                playingCategory.setText(playingCategoryString);
                playingFilmName.setText(playingFilmNameString);

                String playingListImagePath = "https://app.player-service.example/global/" + arrPlayFileListItem.get(intPlayPosition).getPlayListImagePath();
                new HttpImageAsyncTask(playingFilmImage).execute(playingListImagePath);

                String playingSoundFilePath = "https://app.player-service.example/global/" + arrPlayFileListItem.get(intPlayPosition).getPlaySoundFilePath();
                int playingSoundPlaySeconds = Integer.parseInt(arrPlayFileListItem.get(intPlayPosition).getPlaySoundPlaySeconds());

                if (httpMediaPlay != null) {
                    httpMediaPlay.interrupt();
                }

                httpMediaPlay = new HttpMediaPlay(getActivity(), progressBar);
                httpMediaPlay.startStreaming(this, playingSoundFilePath, playingSoundPlaySeconds);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Plays a given row immediately. If the row is not yet in the playlist, it is added first and
     * becomes the last entry. Then it streams that entry the same way startHttpMediaPlay does,
     * whatever the repeat mode.
     */
    public void nowPlay(int position) {

        new Utils().setShowDialogIndicator(getActivity(), true);

        // Clears every now-playing mark first, so only the chosen row is marked afterwards.
        for (int i = 0; i < arrPlayListItem.size(); i++) {
            arrPlayListItem.get(i).setNowPlay(false);
        }

        String listImagePath;
        String categoryName;
        String productName;

        String soundFilePath;
        String soundPlaySeconds;

        //현재목록에 추가가 안되어있을경우.
        if (arrPlayListItem.get(position).getPlayAddYn().equals("2")) {
            listImagePath = arrPlayListItem.get(position).getListImagePath();
            categoryName = arrPlayListItem.get(position).getCategoryName();

            productName = arrPlayListItem.get(position).getProductName();
            soundFilePath = arrPlayListItem.get(position).getSoundFilePath();
            soundPlaySeconds = arrPlayListItem.get(position).getSoundPlaySeconds();

            playFileListItem = new PlayFileListItem(listImagePath, categoryName, productName, soundFilePath, soundPlaySeconds);
            arrPlayFileListItem.add(playFileListItem);

            // Index of the new playlist entry. For example, with two tracks already added it is 2
            // and the sort key is 10000002.
            int intArrayListPosition = arrPlayFileListItem.size() - 1;

            arrPlayListItem.get(position).setIntArrayListPosition(intArrayListPosition);
            arrPlayListItem.get(position).setPlayAddYn("1");

            String sortOrder = arrPlayListItem.get(position).getPlayAddYn() + Utils.zeroLeftPadding(7, Integer.toString(intArrayListPosition));
            arrPlayListItem.get(position).setSortOrder(Integer.parseInt(sortOrder));

            Collections.sort(arrPlayListItem, new SortOrderAscCompare());

            // After the sort the added row sits at the last playlist slot, so size - 1 addresses
            // it in both lists.
            intPlayPosition = arrPlayFileListItem.size() - 1;
        } else {
            // A row already in the playlist is played at its row index, which is also its playlist
            // index.
            intPlayPosition = position;
        }

        ProgressBar progressBar = view.findViewById(R.id.player_progress_bar);

        try {
            TextView playingCategory = view.findViewById(R.id.playing_category);
            TextView playingFilmName = view.findViewById(R.id.playing_film_name);
            ImageView playingFilmImage = view.findViewById(R.id.playing_film_image);

            ImageView btnPlayerPlay = view.findViewById(R.id.btn_player_play);
            btnPlayerPlay.setImageResource(R.drawable.btn_player_pause);
            // A paused track counts as stopped from here on; the new stream replaces it, and
            // boolPlaying is set below in both cases.
            if (boolPause) {
                boolPlaying = true;
                boolPause = false;
            }

            // The position was chosen above, so its row in arrPlayListItem is marked as now
            // playing and its soundNo is remembered for later re-finding.
            playSoundNo = arrPlayListItem.get(intPlayPosition).getSoundNo();

            arrPlayListItem.get(intPlayPosition).setNowPlay(true);

            playListItemAdapter.notifyDataSetChanged();

            boolPlaying = true;

            String playingCategoryString = arrPlayFileListItem.get(intPlayPosition).getPlayCategoryName();
            String playingFilmNameString = arrPlayFileListItem.get(intPlayPosition).getPlayProductName();

            playingCategory.setText(playingCategoryString);
            playingFilmName.setText(playingFilmNameString);

            String playingListImagePath = "https://app.player-service.example/global/" + arrPlayFileListItem.get(intPlayPosition).getPlayListImagePath();
            new HttpImageAsyncTask(playingFilmImage).execute(playingListImagePath);

            String playingSoundFilePath = "https://app.player-service.example/global/" + arrPlayFileListItem.get(intPlayPosition).getPlaySoundFilePath();
            int playingSoundPlaySeconds = Integer.parseInt(arrPlayFileListItem.get(intPlayPosition).getPlaySoundPlaySeconds());

            if (httpMediaPlay != null) {
                httpMediaPlay.interrupt();
            }

            // Like the other start paths, the earlier HttpMediaPlay has just been interrupted and
            // a new one streams the chosen entry.
            httpMediaPlay = new HttpMediaPlay(getActivity(), progressBar);
            httpMediaPlay.startStreaming(this, playingSoundFilePath, playingSoundPlaySeconds);
        } catch (Exception e) {
            // Failures are printed only. The indicator raised at the start of nowPlay is not
            // lowered on this path.
            e.printStackTrace();
        }
    }

    /**
     * 8. 재생목록 리스트뷰 클릭 이벤트 처리
     */
    private AdapterView.OnItemClickListener listViewPlayerClickListener = new AdapterView.OnItemClickListener(){
        // A tap only toggles the row's playlist membership through setPlayerList; it does not
        // start playback.
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l_position) {
            setPlayerList(position);
        }
    };

    /**
     * Orders rows by their integer sortOrder, lowest first, so rows marked "1" (keys starting with
     * 1) come before rows marked "2".
     */
    static class SortOrderAscCompare implements Comparator<PlayListItem> {
        public int compare(PlayListItem item1, PlayListItem item2) {
            // Uses explicit comparisons instead of subtracting the keys, so the result has the
            // correct sign for any pair of int values.
            return item1.getSortOrder() < item2.getSortOrder() ? -1 : item1.getSortOrder() > item2.getSortOrder() ? 1:0;
        }
    }

    /**
     * language popup
     */
    public void popDialogSelectLanguage() {
        // The dialog receives the search type, the product number or QR name, and the language the
        // server last reported, through its arguments.
        Bundle bundle = new Bundle();
        bundle.putString("searchType", strSearchType);
        bundle.putString("productNo", strProductNo);
        bundle.putString("qrName", strQrName);
        bundle.putString("languageCode", strLanguageCode);

        // A new dialog is created on each call and kept in dialogSelectLanguage.
        dialogSelectLanguage = new DialogSelectLanguage();
        dialogSelectLanguage.setArguments(bundle);
        // The target fragment lets the dialog report back through onDialogSelectLanguageComplete.
        dialogSelectLanguage.setTargetFragment(PlayerFragment.this,0);
        // Shown through the fragment manager with an empty tag.
        dialogSelectLanguage.show(getFragmentManager(), "");
    }

    @Override
    public void onDialogSelectLanguageComplete(String languageCode, String languageName) {
        // Choosing the language that is already loaded does nothing. Any other code stops
        // playback, clears the playlist and reloads the list for the same search type.
        if (!languageCode.equals(strLanguageCode)) {

            ImageView btnPlayerPlay = view.findViewById(R.id.btn_player_play);
            if ("NO".equals(strSearchType)) {
                // The product number is read again from the original arguments, so the reload uses
                // the same search key as the first load.
                strProductNo = getArguments().getString("searchKey");

                // Only an actively playing track is paused here. Both flags are then cleared, so
                // the next press of play starts a new stream instead of resuming.
                if (boolPlaying) {
                    httpMediaPlay.getMediaPlayer().pause();
                    btnPlayerPlay.setImageResource(R.drawable.btn_player_play);
                }

                boolPlaying = false;
                boolPause = false;

                // A fresh empty playlist. The reload callback also rebuilds arrPlayListItem with
                // every row marked "2", so the two lists start out empty and matching again.
                arrPlayFileListItem = new ArrayList<>();

                getPlayListProduct(strProductNo, languageCode);
            } else if ("QR".equals(strSearchType)) {
                strQrName = getArguments().getString("searchKey");

                if (boolPlaying) {
                    httpMediaPlay.getMediaPlayer().pause();
                    btnPlayerPlay.setImageResource(R.drawable.btn_player_play);
                }

                boolPlaying = false;
                boolPause = false;

                arrPlayFileListItem = new ArrayList<>();

                // Re-requests the QR list with the chosen language; the QR callback then stores
                // the language the server answers with.
                getPlayListQr(strQrName, languageCode);
            } else {
                if (boolPlaying) {
                    httpMediaPlay.getMediaPlayer().pause();
                    btnPlayerPlay.setImageResource(R.drawable.btn_player_play);
                }

                boolPlaying = false;
                boolPause = false;

                arrPlayFileListItem = new ArrayList<>();

                // The full list is reloaded through getPlayList, which resets currentPage to 1.
                // Its request parameters are the locale and the page number; languageCode is not
                // passed to it.
                getPlayList();
            }
        }
    }


}
