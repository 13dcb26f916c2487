/*
 * Holds one language row: a code, a display name and the selection mark, each set once in the
 * constructor and read back through getters.
 */
package kr.co.normelio.dreamtok_global.item;

/**
 * Holder for one row of the language dialog; boolSelect marks the language now loaded.
 */
public class SelectLanguageListItem {

    private String languageCode;
    private String languageName;
    /**
     * Boxed Boolean, so it can hold null, and unboxing a null result of isBoolSelect into a
     * boolean would throw.
     */
    private Boolean boolSelect;

    public SelectLanguageListItem(String languageCode,
                                  String languageName,
                                  Boolean boolSelect) {

        this.languageCode = languageCode;
        this.languageName = languageName;
        this.boolSelect = boolSelect;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getLanguageName() {
        return languageName;
    }

    public Boolean isBoolSelect() {
        return boolSelect;
    }
}
