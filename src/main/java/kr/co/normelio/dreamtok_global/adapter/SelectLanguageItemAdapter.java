/*
 * Lists selectable languages for DialogSelectLanguage, one row per SelectLanguageListItem, each
 * showing a flag and a name. The item's isBoolSelect state chooses the name's highlight color.
 * getItem exposes the language code, and getItemId returns the position.
 */
package kr.co.normelio.dreamtok_global.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.normelio.dreamtok_global.R;
import kr.co.normelio.dreamtok_global.dialog.DialogSelectLanguage;
import kr.co.normelio.dreamtok_global.item.SelectLanguageListItem;

/*
 * 언어선택 ListView Adapter
 */

public class SelectLanguageItemAdapter extends BaseAdapter {
    private DialogSelectLanguage dialogSelectLanguage;
    private Context context;
    private ArrayList<SelectLanguageListItem> arrSelectLanguageListItem;
    private int layout;
    private LayoutInflater layoutInflater;


    public SelectLanguageItemAdapter(DialogSelectLanguage dialogSelectLanguage, Context context, int layout, ArrayList<SelectLanguageListItem> arrSelectLanguageListItem) {
        this.dialogSelectLanguage = dialogSelectLanguage;
        this.context = context;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arrSelectLanguageListItem = arrSelectLanguageListItem;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return arrSelectLanguageListItem.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the language code, so a click handler can read the chosen language directly.
        return arrSelectLanguageListItem.get(position).getLanguageCode();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given. The name, its color and, for the six listed
        // codes, the flag are all reset below.
        if(convertView == null) convertView = layoutInflater.inflate(layout, parent, false);

        TextView languageName = convertView.findViewById(R.id.language_name);
        ImageView languageFlag = convertView.findViewById(R.id.language_flag);

        String strLanguageCode = arrSelectLanguageListItem.get(position).getLanguageCode();
        // Codes match case-insensitively, so "KO" and "ko" both select flag_ko. A code outside the
        // six listed sets no flag image in this method.
        if("en".equalsIgnoreCase(strLanguageCode))languageFlag.setImageResource(R.drawable.flag_en);
        else if("ko".equalsIgnoreCase(strLanguageCode))languageFlag.setImageResource(R.drawable.flag_ko);
        else if("zh".equalsIgnoreCase(strLanguageCode))languageFlag.setImageResource(R.drawable.flag_zh);
        else if("ja".equalsIgnoreCase(strLanguageCode))languageFlag.setImageResource(R.drawable.flag_ja);
        else if("vi".equalsIgnoreCase(strLanguageCode))languageFlag.setImageResource(R.drawable.flag_vi);
        else if("in".equalsIgnoreCase(strLanguageCode))languageFlag.setImageResource(R.drawable.flag_in);

        languageName.setText(arrSelectLanguageListItem.get(position).getLanguageName());
        // Colors are resolved through the dialog's activity, not the stored context, so the dialog
        // must be attached when rows are bound. A selected language gets c_f72f56 and any other
        // gets c_232e4a; both branches set a color, so a reused row does not keep an old
        // highlight.
        if(arrSelectLanguageListItem.get(position).isBoolSelect())languageName.setTextColor(ContextCompat.getColor(dialogSelectLanguage.getActivity(), R.color.c_f72f56));
        else languageName.setTextColor(ContextCompat.getColor(dialogSelectLanguage.getActivity(), R.color.c_232e4a));


        return convertView;
    }
}
