/*
 * Checks that the stored player language can be set, read through the shared instance, checked and
 * removed.
 */
package kr.co.normelio.dreamtok_global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.normelio.dreamtok_global.util.SharedPref;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefTest {

    @Test
    public void playerLanguageIsSetCheckedAndRemoved() {
        SharedPref sharedPref = SharedPref.getInstance(RuntimeEnvironment.getApplication());

        sharedPref.setPlayerLanguage("ko");
        // getInstance with a null context still gives an instance that reads the value just set.
        assertEquals("ko", SharedPref.getInstance(null).getPlayerLanguage());
        assertTrue(sharedPref.checkPlayerLanguage());

        sharedPref.removePlayerLanguage();
        // After removal the getter gives an empty string and the check is false.
        assertEquals("", sharedPref.getPlayerLanguage());
        assertFalse(sharedPref.checkPlayerLanguage());
    }
}
