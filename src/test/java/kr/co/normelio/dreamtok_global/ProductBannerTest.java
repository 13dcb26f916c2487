/*
 * Checks that a banner on the product screen opens its product's detail page, that back returns to
 * the product list, and that a banner answer arriving after the list was left changes nothing.
 */
package kr.co.normelio.dreamtok_global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import kr.co.normelio.dreamtok_global.fragment.MainFragment;
import kr.co.normelio.dreamtok_global.fragment.ProductFragment;
import kr.co.normelio.dreamtok_global.fragment.ProductInfoFragment;

public class ProductBannerTest extends AppTestBase {

    @Test
    public void bannerOpensProductDetailAndBackReturnsToList() throws Exception {
        startApp();
        click(R.id.btn_product);
        ViewPager pager = find(R.id.banner_view_pager);
        // The pager needs both its adapter and a laid-out page before its first banner can be
        // clicked.
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(2, pager.getAdapter().getCount());

        click(pager.getChildAt(0).findViewById(R.id.image_projector_banner));
        waitFor(() -> !activity.isShowDialogIndicator());

        assertTrue(shown() instanceof ProductInfoFragment);
        assertEquals("The Little Star", title());
        LinearLayout images = find(R.id.product_info);
        assertEquals(2, images.getChildCount());
        waitFor(() -> ((ImageView) images.getChildAt(1)).getDrawable() != null);

        // Back from the detail page returns to the product list with its title restored.
        activity.onBackPressed();
        idleFor(100);
        assertTrue(shown() instanceof ProductFragment);
        assertEquals(activity.getString(R.string.title_product_list), title());
    }

    @Test
    public void leavingTheListBeforeTheBannerAnswersKeepsTheMainScreen() throws Exception {
        startApp();
        // The test runs each request itself: the list's first, the banner's once the list has closed.
        List<Runnable> requests = new ArrayList<>();
        // Every AsyncTask started after this is only stored in requests, so index 0 is the list's
        // request and index 1 the banner's.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        click(R.id.btn_product);
        requests.get(0).run();
        waitFor(() -> !activity.isShowDialogIndicator());
        activity.onBackPressed();
        idleFor(100);

        requests.get(1).run();
        idleFor(100);
        // The late banner answer must leave the main screen showing instead of opening anything.
        assertTrue(shown() instanceof MainFragment);
    }
}
