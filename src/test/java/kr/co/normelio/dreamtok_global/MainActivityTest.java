package kr.co.normelio.dreamtok_global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import kr.co.normelio.dreamtok_global.fragment.MainFragment;

public class MainActivityTest extends AppTestBase {

    @Test
    public void introOpensMainScreenWithCustomActionBar() throws Exception {
        startApp();

        assertTrue(shown() instanceof MainFragment);
        assertEquals(View.VISIBLE, find(R.id.actionbar_logo).getVisibility());
        assertEquals(View.INVISIBLE, find(R.id.actionbar_back).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.actionbar_flash).getVisibility());
    }
}
