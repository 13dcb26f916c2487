/*
 * Supplies ViewPager pages, one banner per ProjectorListItem, and each page's own view is added to
 * and removed from the pager container. Tapping a banner builds a ProductInfoFragment from the
 * item's product type and number. That fragment is then shown over ProductFragment in
 * content_frame through the fragment back stack.
 */
package kr.co.normelio.dreamtok_global.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import kr.co.normelio.dreamtok_global.R;
import kr.co.normelio.dreamtok_global.fragment.ProductFragment;
import kr.co.normelio.dreamtok_global.fragment.ProductInfoFragment;
import kr.co.normelio.dreamtok_global.http.HttpImageAsyncTask;
import kr.co.normelio.dreamtok_global.item.ProjectorListItem;

/*
 * 기획전 배너 Adapter
 */

public class ProjectorBannerAdapter extends PagerAdapter {
    private FragmentManager fragmentManager;
    private Context context;
    private ProductFragment productFragment;
    private ArrayList<ProjectorListItem> arrProjectorListItem;
    /**
     * The page count is captured once in the constructor, so later changes to the list do not
     * change getCount.
     */
    private int intCount;

    private LayoutInflater layoutInflater;


    public ProjectorBannerAdapter(FragmentManager fm, ProductFragment productFragment, LayoutInflater inflater, ArrayList<ProjectorListItem> arrProjectorListItem) {
        this.layoutInflater = inflater;
        this.arrProjectorListItem = arrProjectorListItem;
        this.intCount = arrProjectorListItem.size();
        this.fragmentManager = fm;
        this.productFragment = productFragment;
    }

    @Override
    public int getCount() {
        return intCount;
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The page is inflated without attaching it and then added to the container explicitly, as
        // PagerAdapter expects of instantiateItem.
        View view = layoutInflater.inflate(R.layout.fragment_projector_banner, container, false);
        ImageView imvMainBanner = view.findViewById(R.id.image_projector_banner);
        // The image path is passed as given, with no base address, to HttpImageAsyncTask along
        // with the banner view.
        new HttpImageAsyncTask(imvMainBanner).execute(arrProjectorListItem.get(position).getListImagePath());
        container.addView(view);

        //배너이미지 클릭시 상품정보 화면으로 이동
        imvMainBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("productType", arrProjectorListItem.get(position).getProductType());
                bundle.putString("productNo", arrProjectorListItem.get(position).getProductNo());
                ProductInfoFragment productInfoFragment = new ProductInfoFragment();
                productInfoFragment.setArguments(bundle);

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The back stack entry is named after the class of the fragment currently in
                // content_frame, so a fragment must be there when the banner is tapped. Hiding
                // ProductFragment instead of removing it keeps its state, and Back pops this
                // transaction to show it again.
                transaction.addToBackStack(fragmentManager.findFragmentById(R.id.content_frame).getClass().getSimpleName().trim());
                transaction.hide(productFragment);
                transaction.add(R.id.content_frame, productInfoFragment);
                transaction.commit();

            }
        });

        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the view itself, as returned by instantiateItem.
        container.removeView((View) object);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A reference comparison is enough because instantiateItem returns the page view as its
        // key.
        return view == object;
    }


}
