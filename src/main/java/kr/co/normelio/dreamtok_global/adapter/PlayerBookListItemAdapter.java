/*
 * Fills each ListView row with one PlayerBookListItem: a remotely loaded image, a sound marker, a
 * bracketed category, the name, the description and up to six language flags. Rows are recycled,
 * so every view is set on every bind, and each flag is shown or hidden on each call. getItem
 * exposes the product number rather than the item, and getItemId returns the position.
 */
package kr.co.normelio.dreamtok_global.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import kr.co.normelio.dreamtok_global.R;
import kr.co.normelio.dreamtok_global.item.PlayerBookListItem;

public class PlayerBookListItemAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PlayerBookListItem> arrPlayerBookListItem;
    private int layout;
    private LayoutInflater layoutInflater;


    public PlayerBookListItemAdapter(Context context, int layout, ArrayList<PlayerBookListItem> arrPlayerBookListItem) {
        this.context = context;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arrPlayerBookListItem = arrPlayerBookListItem;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return arrPlayerBookListItem.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the product number as the item, so callers that look products up by number can
        // use it directly.
        return arrPlayerBookListItem.get(position).getProductNo();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no reusable row is passed in. Otherwise the old row's contents are
        // overwritten below.
        if (convertView == null) {
            convertView = layoutInflater.inflate(layout, parent, false);
        }

        //상품 이미지 Load
        String listImagePath = "https://app.storyplayer.example/global/" + arrPlayerBookListItem.get(position).getListImagePath();
        ImageView imvProduct = convertView.findViewById(R.id.image_product);
        // Glide loads from a fixed base address plus the item's relative path. For a reused row,
        // this load replaces the previous one aimed at this view.
        Glide.with(context).load(listImagePath).into(imvProduct);

        //Sound 가용성 유무
        String soundYN = arrPlayerBookListItem.get(position).getSoundYn();
        ImageView imvSoundFlag = convertView.findViewById(R.id.image_sound_flag);
        // equals is called on the value itself here, so getSoundYn must not return null. Any value
        // other than "Y" makes the marker fully transparent, which hides it while keeping its
        // layout space.
        if (soundYN.equals("Y"))
            imvSoundFlag.setAlpha(1.0f);
        else
            imvSoundFlag.setAlpha(0.0f);

        //상품 분류 Load
        String categoryName = "[" + arrPlayerBookListItem.get(position).getCategoryName() + "]";
        // The name is wrapped in brackets, so "Fairy tale" becomes "[Fairy tale]". A null name
        // prints as "[null]" through string concatenation.
        TextView txvCategoryName = convertView.findViewById(R.id.text_category_name);
        txvCategoryName.setText(categoryName);

        //상품명 Load
        String productName = arrPlayerBookListItem.get(position).getProductName();
        TextView txvProductName = convertView.findViewById(R.id.text_product_name);
        txvProductName.setText(productName);

        //상품설명 Load
        String productDesctiption = arrPlayerBookListItem.get(position).getProductDescription();
        TextView txvProductDesctiption = convertView.findViewById(R.id.text_product_description);
        txvProductDesctiption.setText(productDesctiption);

        //국기 Load Srart
        ImageView imvSoundEn = convertView.findViewById(R.id.flag_en);
        ImageView imvSoundKo = convertView.findViewById(R.id.flag_ko);
        ImageView imvSoundZh = convertView.findViewById(R.id.flag_zh);
        ImageView imvSoundJa = convertView.findViewById(R.id.flag_ja);
        ImageView imvSoundVi = convertView.findViewById(R.id.flag_vi);
        ImageView imvSoundIn = convertView.findViewById(R.id.flag_in);

        // Each flag is visible only when its field is exactly "Y"; putting the literal first makes
        // null count as no. GONE removes the hidden flag's space, so if only en and ja are "Y",
        // those two flags sit side by side.
        if ("Y".equals(arrPlayerBookListItem.get(position).getSoundEnYn()))
            imvSoundEn.setVisibility(View.VISIBLE);
        else
            imvSoundEn.setVisibility(View.GONE);

        if ("Y".equals(arrPlayerBookListItem.get(position).getSoundKoYn()))
            imvSoundKo.setVisibility(View.VISIBLE);
        else
            imvSoundKo.setVisibility(View.GONE);

        if ("Y".equals(arrPlayerBookListItem.get(position).getSoundZhYn()))
            imvSoundZh.setVisibility(View.VISIBLE);
        else
            imvSoundZh.setVisibility(View.GONE);

        if ("Y".equals(arrPlayerBookListItem.get(position).getSoundJaYn()))
            imvSoundJa.setVisibility(View.VISIBLE);
        else
            imvSoundJa.setVisibility(View.GONE);

        if ("Y".equals(arrPlayerBookListItem.get(position).getSoundViYn()))
            imvSoundVi.setVisibility(View.VISIBLE);
        else
            imvSoundVi.setVisibility(View.GONE);

        if ("Y".equals(arrPlayerBookListItem.get(position).getSoundInYn()))
            imvSoundIn.setVisibility(View.VISIBLE);
        else
            imvSoundIn.setVisibility(View.GONE);
        //국기 Load End

        return convertView;
    }
}
