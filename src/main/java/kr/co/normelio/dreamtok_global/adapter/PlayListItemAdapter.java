/*
 * Binds each PlayListItem to one row of a ListView inside PlayerFragment and colors the row by two
 * per-item states: whether it is the now-playing sound (isNowPlay) and whether it has been added
 * (getPlayAddYn equal to "1"). Rows are recycled, so getView sets every color, icon and click
 * listener on every call, not only when it inflates a row. The play button passes the row position
 * back to the fragment's nowPlay method. The adapter only reads item state and never changes it.
 */
package kr.co.normelio.dreamtok_global.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import kr.co.normelio.dreamtok_global.R;
import kr.co.normelio.dreamtok_global.fragment.PlayerFragment;
import kr.co.normelio.dreamtok_global.item.PlayListItem;

/**
 * PlayListItem ListView ItemAdapter
 */

public class PlayListItemAdapter extends BaseAdapter{
    PlayerFragment playerFragment;
    Context context;
    /**
     * The list is held by reference, so changes the fragment makes to it appear after
     * notifyDataSetChanged.
     */
    ArrayList<PlayListItem> arrPlayListItem;
    int layout;
    LayoutInflater layoutInflater;


    public PlayListItemAdapter(PlayerFragment playerFragment, Context context, int layout, ArrayList<PlayListItem> arrPlayerListItem) {
        this.playerFragment = playerFragment;
        this.context = context;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arrPlayListItem = arrPlayerListItem;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return arrPlayListItem.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the item's sound number rather than the item itself, so callers of getItem
        // receive an identifier.
        return arrPlayListItem.get(position).getSoundNo();
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they shift when items are inserted, removed or
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflates only when the ListView has no row to reuse. A reused row still carries the
        // previous item's colors and listener, and the steps below overwrite them.
        if(convertView == null)
            convertView = layoutInflater.inflate(layout, parent, false);

        //AddList의 상태에 따라 Background 변경
        LinearLayout linearLayout_player_list_item = convertView.findViewById(R.id.player_list_item);
        // The row background depends only on the add state. Putting the literal first means a null
        // flag counts as not added instead of throwing.
        if("1".equals(arrPlayListItem.get(position).getPlayAddYn())) {
            linearLayout_player_list_item.setBackgroundColor(ContextCompat.getColor(context, R.color.c_6b7181));
        } else {
            linearLayout_player_list_item.setBackgroundColor(ContextCompat.getColor(context, R.color.c_eeeff4));
        }

        //NowPlaying 상태에 따라 Background 변경
        View viewNowPlaying = convertView.findViewById(R.id.player_now_playing);
        // Now-playing takes priority over the add state. An item that is both playing and added
        // gets the c_64cae0 strip; an added item gets c_6b7181; any other item gets c_eeeff4.
        if (arrPlayListItem.get(position).isNowPlay()) {
            viewNowPlaying.setBackgroundColor(ContextCompat.getColor(context, R.color.c_64cae0));
        } else if ("1".equals(arrPlayListItem.get(position).getPlayAddYn())) {
            viewNowPlaying.setBackgroundColor(ContextCompat.getColor(context, R.color.c_6b7181));
        } else {

            viewNowPlaying.setBackgroundColor(ContextCompat.getColor(context, R.color.c_eeeff4));
        }

        //상품 이미지 Load
        ImageView imvPlayFilmIcon = convertView.findViewById(R.id.player_image_product);
        // The item's relative image path is appended to a fixed base address. When a reused row is
        // bound again, Glide replaces the earlier request aimed at this view.
        String strPlayFilmImage = "https://app.storyplayer.example/global/"+arrPlayListItem.get(position).getListImagePath();
        Glide.with(context).load(strPlayFilmImage).into(imvPlayFilmIcon);

        //상품 분류 Load
        TextView txvPlayFilmCategory = convertView.findViewById(R.id.player_category_name);
        String strPlayFilmCategory = arrPlayListItem.get(position).getCategoryName();
        // The text color below follows the same priority as the strip. A playing item gets
        // c_64cae0 text, an added item gets white text, and any other item gets c_6677a7.
        txvPlayFilmCategory.setText(strPlayFilmCategory);

        //재생중 / AddList 선택 상태에 따라 텍스트 색 변경
        if (arrPlayListItem.get(position).isNowPlay()) {
            txvPlayFilmCategory.setTextColor(ContextCompat.getColor(context, R.color.c_64cae0));
        } else if ("1".equals(arrPlayListItem.get(position).getPlayAddYn())) {
            txvPlayFilmCategory.setTextColor(Color.WHITE);
        } else {

            txvPlayFilmCategory.setTextColor(ContextCompat.getColor(context, R.color.c_6677a7));
        }

        //상품명 Load
        TextView txvPlayFilmName = convertView.findViewById(R.id.player_product_name);
        String strPlayFilmName = arrPlayListItem.get(position).getProductName();
        txvPlayFilmName.setText(strPlayFilmName);

        //재생중 / AddList 선택 상태에 따라 텍스트 색 변경
        if (arrPlayListItem.get(position).isNowPlay()) {
            txvPlayFilmName.setTextColor(ContextCompat.getColor(context, R.color.c_64cae0));
        } else if ("1".equals(arrPlayListItem.get(position).getPlayAddYn())) {
            txvPlayFilmName.setTextColor(Color.WHITE);
        } else {

            txvPlayFilmName.setTextColor(ContextCompat.getColor(context, R.color.c_6677a7));
        }



        //AddList 선택유무에 따라 아이콘 변경
        ImageView imvListAdd = convertView.findViewById(R.id.btn_player_list_add);
        // Shows btn_player_list_del once the item is added and btn_player_list_add otherwise. Both
        // branches set an image, so a reused row never keeps a stale icon.
        if("1".equals(arrPlayListItem.get(position).getPlayAddYn()))
            imvListAdd.setImageResource(R.drawable.btn_player_list_del);
        else
            imvListAdd.setImageResource(R.drawable.btn_player_list_add);

        //AddList 선택유무에 따라 Play 아이콘 변경
        ImageView imvPlay = convertView.findViewById(R.id.btn_player_play);
        // The play icon follows only the add state, not isNowPlay.
        if("1".equals(arrPlayListItem.get(position).getPlayAddYn()))
            imvPlay.setImageResource(R.drawable.btn_play_select);
        else
            imvPlay.setImageResource(R.drawable.btn_play_normal);


        //Play 버튼 클릭 처리
        ImageView btnPlay = convertView.findViewById(R.id.btn_player_play);
        // The listener is replaced on every bind, so a reused row reports its current position.
        // The position parameter is final so the anonymous class can capture it.
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the list position, which PlayerFragment resolves against the same list
                // this adapter displays.
                playerFragment.nowPlay(position);
                Log.d("PlayListItemAdapter", "btnPlay");
            }
        });

        return convertView;
    }


}
