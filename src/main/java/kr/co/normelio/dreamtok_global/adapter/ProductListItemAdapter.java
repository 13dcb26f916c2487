/*
 * Binds ProductListItem rows the same way as the player book list: an image, a sound marker, a
 * bracketed category, the name and the description, but no language flags. getItem returns the
 * product number, and getItemId returns the position.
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
import kr.co.normelio.dreamtok_global.item.ProductListItem;

public class ProductListItemAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ProductListItem> arrProductListItem;
    private int layout;
    private LayoutInflater layoutInflater;


    public ProductListItemAdapter(Context context, int layout, ArrayList<ProductListItem> arrProductListItem) {
        this.context = context;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arrProductListItem = arrProductListItem;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return arrProductListItem.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the product number, not the item object.
        return arrProductListItem.get(position).getProductNo();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row skips inflation, and every field is reassigned below.
        if (convertView == null) {
            convertView = layoutInflater.inflate(layout, parent, false);
        }

        //상품 이미지 Load
        String listImagePath = "https://app.storyplayer.example/global/" + arrProductListItem.get(position).getListImagePath();
        ImageView imvProduct = convertView.findViewById(R.id.image_product);
        // The image address is a fixed base plus the item's relative path. Glide replaces any
        // earlier load aimed at this view.
        Glide.with(context).load(listImagePath).into(imvProduct);

        //Sound 가용성 유무
        String soundYN = arrProductListItem.get(position).getSoundYn();
        ImageView imvSoundFlag = convertView.findViewById(R.id.image_sound_flag);
        // getSoundYn must not be null, because equals is called on it. Alpha 0 hides the marker
        // but keeps its space, so text positions stay the same across rows.
        if (soundYN.equals("Y"))
            imvSoundFlag.setAlpha(1.0f);
        else
            imvSoundFlag.setAlpha(0.0f);

        //상품 분류 Load
        String categoryName = "[" + arrProductListItem.get(position).getCategoryName() + "]";
        // The category is shown in brackets, so "Science" becomes "[Science]".
        TextView txvCategoryName = convertView.findViewById(R.id.text_category_name);
        txvCategoryName.setText(categoryName);

        //상품명 Load
        String productName = arrProductListItem.get(position).getProductName();
        TextView txvProductName = convertView.findViewById(R.id.text_product_name);
        txvProductName.setText(productName);

        //상품설명 Load
        String productDesctiption = arrProductListItem.get(position).getProductDescription();
        TextView txvProductDesctiption = convertView.findViewById(R.id.text_product_description);
        txvProductDesctiption.setText(productDesctiption);



        return convertView;
    }
}
