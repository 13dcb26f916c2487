/*
 * Shows a dialog listing languages fetched from the server, marks the one matching the
 * languageCode argument, and reports the tapped entry to the target fragment. onCreateView reads
 * the languageCode, searchType, productNo and qrName arguments, then getLanguageList picks one of
 * three requests by searchType and shows the progress indicator. The general list response goes to
 * httpRequestCallBack, while both product requests share httpProductRequestCallBack, which builds
 * entries from per-language flags. Either callback fills arrSelectLanguageListItem, which backs
 * the adapter, so a click position indexes it directly. The indicator is hidden in each callback
 * and again in onDestroyView.
 */
package kr.co.normelio.dreamtok_global.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import kr.co.normelio.dreamtok_global.R;
import kr.co.normelio.dreamtok_global.adapter.SelectLanguageItemAdapter;
import kr.co.normelio.dreamtok_global.http.HttpAsyncTask;
import kr.co.normelio.dreamtok_global.http.HttpRequest;
import kr.co.normelio.dreamtok_global.http.HttpRequestCallback;
import kr.co.normelio.dreamtok_global.http.HttpUrlInfo;
import kr.co.normelio.dreamtok_global.item.SelectLanguageListItem;
import kr.co.normelio.dreamtok_global.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogSelectLanguage extends DialogFragment {

    private ListView listViewLanguage;
    private SelectLanguageItemAdapter selectLanguageItemAdapter;
    private SelectLanguageListItem selectLanguageListItem;
    private View view;
    private ArrayList<SelectLanguageListItem> arrSelectLanguageListItem;
    /**
     * Starts at -1; this class only stores and returns it through the accessors below and never
     * reads it itself.
     */
    private int selectPosition = -1;

    /**
     * Replaced in onCreateView by the argument values, which are null when a key is absent from
     * the arguments Bundle.
     */
    private String argsLanguageCode = "";
    private String argsSearchType = "";
    private String argsProductNo = "";
    private String argsQrName = "";

    /**
     * Implemented by the target fragment; receives the code and display name of the tapped entry.
     */
    public interface DialogSelectLanguageListener {
        void onDialogSelectLanguageComplete(String languageCode, String languageName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Requested before the layout is inflated, since window features must be set before the
        // content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = inflater.inflate(R.layout.dialog_select_language, container);

        // Arguments must be set before the dialog is shown; a null Bundle throws here, before any
        // request starts.
        Bundle mArgs = getArguments();
        argsLanguageCode = mArgs.getString("languageCode");
        argsSearchType = mArgs.getString("searchType");
        argsProductNo = mArgs.getString("productNo");
        argsQrName = mArgs.getString("qrName");

        // Runs after the arguments are read, since the chosen request and its parameters depend on
        // them.
        getLanguageList();

        // close click
        view.findViewById(R.id.btn_close).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

        return view;
    }

    /**
     * Handles the general language list. A null result only hides the indicator, leaving the list
     * empty.
     */
    private HttpRequestCallback httpRequestCallBack = new HttpRequestCallback() {
        @Override
        public void result(HttpUrlInfo.Tag tag, String strResult) {
            if(strResult != null) {
                try {

                    // The response must have a "list" array and an integer "size"; a missing key
                    // throws JSONException, caught below, and the list stays unset.
                    JSONObject jsonObject = new JSONObject(strResult);
                    JSONArray listLanguage = jsonObject.getJSONArray("list");
                    int listSize = jsonObject.getInt("size");

                    // Only "size" gates building the list, while the loop counts the array itself;
                    // a size of 0 leaves the ListView without an adapter.
                    if (listSize > 0) {

                        listViewLanguage = view.findViewById(R.id.list_language);
                        arrSelectLanguageListItem = new ArrayList<>();

                        for (int i = 0; i < listLanguage.length(); i++) {
                            String strLanguageCode = listLanguage.getJSONObject(i).getString("languageCode");
                            String strLanguageName = listLanguage.getJSONObject(i).getString("languageName");
                            Boolean boolSelect = false;

                            // Case-sensitive match: with argsLanguageCode "ko", an entry "ko" is
                            // marked selected but "KO" is not. If the languageCode argument was
                            // null this throws NullPointerException, which the catch below
                            // handles, so no adapter is set.
                            if (argsLanguageCode.equals(strLanguageCode)) {
                                boolSelect = true;
                            }

                            selectLanguageListItem = new SelectLanguageListItem(strLanguageCode, strLanguageName, boolSelect);
                            arrSelectLanguageListItem.add(selectLanguageListItem);
                        }

                        // The adapter receives this fragment as well as the context and the item
                        // list.
                        selectLanguageItemAdapter = new SelectLanguageItemAdapter(
                            DialogSelectLanguage.this, getContext(), R.layout.dialog_select_language_list_item, arrSelectLanguageListItem);

                        listViewLanguage.setAdapter(selectLanguageItemAdapter);
                        listViewLanguage.setOnItemClickListener(listViewLanguageClickListener);
                    }
                } catch (JSONException|NullPointerException e) {
                    e.printStackTrace();
                    return;
                } finally {
                    new Utils().setShowDialogIndicator(getActivity(), false);
                }
            } else {
                new Utils().setShowDialogIndicator(getActivity(), false);
            }
        }
    };

    private HttpRequestCallback httpProductRequestCallBack = new HttpRequestCallback() {
        @Override
        public void result(HttpUrlInfo.Tag tag, String strResult) {
            if(strResult != null) {
                try {

                    JSONObject jsonObject = new JSONObject(strResult);
                    JSONArray listLanguage = jsonObject.getJSONArray("list");
                    int listSize = jsonObject.getInt("size");

                    // Only the first element of "list" is read; an empty array with a positive
                    // size makes getJSONObject(0) throw JSONException.
                    if (listSize > 0) {

                        listViewLanguage = view.findViewById(R.id.list_language);
                        arrSelectLanguageListItem = new ArrayList<>();

                        // Each sound flag equal to "Y" appends one fixed code and native name, in
                        // the order en, ko, zh, ja, vi, in. For example, flags Y, N, N, Y, N, N
                        // give [en, ja]; a missing flag key throws JSONException and no list is
                        // shown.
                        if ("Y".equals(listLanguage.getJSONObject(0).getString("soundEnYn"))) {
                            Boolean boolSelect = false;

                            // Unlike the general list, this match ignores case and accepts a null
                            // argument: with argsLanguageCode "EN" the English entry is selected,
                            // and with null none is.
                            if ("en".equalsIgnoreCase(argsLanguageCode)) {
                                boolSelect = true;
                            }

                            selectLanguageListItem = new SelectLanguageListItem("en", "English", boolSelect);
                            arrSelectLanguageListItem.add(selectLanguageListItem);
                        }

                        if ("Y".equals(listLanguage.getJSONObject(0).getString("soundKoYn"))) {
                            Boolean boolSelect = false;

                            if ("ko".equalsIgnoreCase(argsLanguageCode)) {
                                boolSelect = true;
                            }

                            selectLanguageListItem = new SelectLanguageListItem("ko", "한국어", boolSelect);
                            arrSelectLanguageListItem.add(selectLanguageListItem);
                        }

                        if ("Y".equals(listLanguage.getJSONObject(0).getString("soundZhYn"))) {
                            Boolean boolSelect = false;

                            if ("zh".equalsIgnoreCase(argsLanguageCode)) {
                                boolSelect = true;
                            }

                            selectLanguageListItem = new SelectLanguageListItem("zh", "中文", boolSelect);
                            arrSelectLanguageListItem.add(selectLanguageListItem);
                        }

                        if ("Y".equals(listLanguage.getJSONObject(0).getString("soundJaYn"))) {
                            Boolean boolSelect = false;

                            if ("ja".equalsIgnoreCase(argsLanguageCode)) {
                                boolSelect = true;
                            }

                            selectLanguageListItem = new SelectLanguageListItem("ja", "日本語", boolSelect);
                            arrSelectLanguageListItem.add(selectLanguageListItem);
                        }

                        if ("Y".equals(listLanguage.getJSONObject(0).getString("soundViYn"))) {
                            Boolean boolSelect = false;

                            if ("vi".equalsIgnoreCase(argsLanguageCode)) {
                                boolSelect = true;
                            }

                            selectLanguageListItem = new SelectLanguageListItem("vi", "Tiếng Việt", boolSelect);
                            arrSelectLanguageListItem.add(selectLanguageListItem);
                        }

                        if ("Y".equals(listLanguage.getJSONObject(0).getString("soundInYn"))) {
                            Boolean boolSelect = false;

                            if ("in".equalsIgnoreCase(argsLanguageCode)) {
                                boolSelect = true;
                            }

                            selectLanguageListItem = new SelectLanguageListItem("in", "Bahasa Indonesia", boolSelect);
                            arrSelectLanguageListItem.add(selectLanguageListItem);
                        }

                        selectLanguageItemAdapter = new SelectLanguageItemAdapter(
                            DialogSelectLanguage.this, getContext(), R.layout.dialog_select_language_list_item, arrSelectLanguageListItem);

                        listViewLanguage.setAdapter(selectLanguageItemAdapter);
                        listViewLanguage.setOnItemClickListener(listViewLanguageClickListener);
                    }
                } catch (JSONException|NullPointerException e) {
                    e.printStackTrace();
                    return;
                } finally {
                    new Utils().setShowDialogIndicator(getActivity(), false);
                }
            } else {
                new Utils().setShowDialogIndicator(getActivity(), false);
            }
        }
    };

    private AdapterView.OnItemClickListener listViewLanguageClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long l_position) {

            // Positions match indexes in arrSelectLanguageListItem because that same list backs
            // the adapter.
            String strLanguageCode = arrSelectLanguageListItem.get(position).getLanguageCode();
            String strLanguageName = arrSelectLanguageListItem.get(position).getLanguageName();

            // The target fragment must be set and must implement DialogSelectLanguageListener.
            // Otherwise this throws before dismiss.
            DialogSelectLanguageListener listener = (DialogSelectLanguageListener) getTargetFragment();

            // Send retrieved value back to the target fragment
            listener.onDialogSelectLanguageComplete(strLanguageCode, strLanguageName);

            dismiss();
        }
    };

    private void getLanguageList() {

        // The device locale is sent with every request variant.
        String strLocale = new Utils().getLocale(getActivity());

        // searchType "NO" queries by product number, "QR" by QR name, and any other value, null
        // included, fetches the general list.
        if ("NO".equals(argsSearchType)) {

            // The first parameter name for the tag is passed beside the locale and the second
            // beside the product number.
            List<HttpRequest.NameValuePairs> listNameValuePairs =
                    new HttpAsyncTask().getNameValuePairs(
                            HttpUrlInfo.getParam(HttpUrlInfo.Tag.GET_PRODUCT_LANGUAGE_LIST)[0], strLocale,
                            HttpUrlInfo.getParam(HttpUrlInfo.Tag.GET_PRODUCT_LANGUAGE_LIST)[1], argsProductNo);

            // Shown before the request. Each callback hides it, whatever the response.
            new Utils().setShowDialogIndicator(getActivity(), true);
            new HttpAsyncTask().getProductLanguageList(listNameValuePairs, httpProductRequestCallBack);
        } else if ("QR".equals(argsSearchType)) {

            List<HttpRequest.NameValuePairs> listNameValuePairs =
                    new HttpAsyncTask().getNameValuePairs(
                            HttpUrlInfo.getParam(HttpUrlInfo.Tag.GET_PRODUCT_LANGUAGE_LIST_BY_QR)[0], strLocale,
                            HttpUrlInfo.getParam(HttpUrlInfo.Tag.GET_PRODUCT_LANGUAGE_LIST_BY_QR)[1], argsQrName);

            new Utils().setShowDialogIndicator(getActivity(), true);
            // Shares the product callback, so the QR response is read for the same sound flags.
            new HttpAsyncTask().getProductLanguageListByQr(listNameValuePairs, httpProductRequestCallBack);
        } else {

            List<HttpRequest.NameValuePairs> listNameValuePairs =
                    new HttpAsyncTask().getNameValuePairs(
                            HttpUrlInfo.getParam(HttpUrlInfo.Tag.GET_LANGUAGE_LIST)[0], strLocale);

            new Utils().setShowDialogIndicator(getActivity(), true);
            // Only this branch uses httpRequestCallBack, which reads languageCode and languageName
            // from each entry.
            new HttpAsyncTask().getLanguageList(listNameValuePairs, httpRequestCallBack);
        }
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }


    @Override
    public void onDestroyView() {
        // Hides the indicator whenever the dialog's view is torn down, including when it closes
        // before a response arrives.
        new Utils().setShowDialogIndicator(getActivity(), false);
        super.onDestroyView();
    }
}
