/*
 * Checks three text helpers of Utils: symbol replacement, zero padding, and the language code
 * taken from a locale string.
 */
package kr.co.normelio.dreamtok_global;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import kr.co.normelio.dreamtok_global.util.Utils;

public class UtilsTest {

    @Test
    public void specialSymbolsBecomeFullWidth() {
        assertEquals("＂＇＋＜＞％＆a b", Utils.specialSymbolReplace("\"'+<>%&a b"));
        assertEquals("", Utils.specialSymbolReplace(null));
        assertEquals("", Utils.specialSymbolReplace(""));
    }

    @Test
    public void zeroLeftPaddingFillsToSizeOnly() {
        // Shorter input is padded on the left to 7 characters; longer input comes back whole.
        assertEquals("0000042", Utils.zeroLeftPadding(7, "42"));
        assertEquals("12345678", Utils.zeroLeftPadding(7, "12345678"));
    }

    @Test
    public void languageIsZhJaOrEnglish() {
        Utils utils = new Utils();
        assertEquals("zh", utils.getLanguage("zh-TW"));
        // Case is ignored and only zh and ja are kept; anything else, empty included, gives en.
        assertEquals("ja", utils.getLanguage("JA-JP"));
        assertEquals("en", utils.getLanguage("ko-KR"));
        assertEquals("en", utils.getLanguage(""));
    }
}
