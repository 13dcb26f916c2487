/*
 * Holds one product record: type, number, name, description, category code and name, list image
 * path, and a group of Yn strings. These are a general soundYn plus one flag each for the suffixes
 * En, Ko, Zh, Ja, Vi and In. The constructor sets all fourteen fields, and every other member is a
 * plain getter or setter. The flags are Strings, not booleans, and no value is checked or derived
 * from another.
 */
package kr.co.normelio.dreamtok_global.item;

public class PlayerBookListItem {

    private String productType;
    private String productNo;
    private String productName;
    private String productDescription;
    /**
     * category and categoryName are stored separately. Setting one never updates the other.
     */
    private String category;
    private String categoryName;
    private String listImagePath;
    /**
     * soundYn is not computed from the per-suffix flags, and they are not computed from it, so the
     * two can disagree.
     */
    private String soundYn;
    private String soundEnYn;
    private String soundKoYn;
    private String soundZhYn;
    private String soundJaYn;

    /**
     * These two follow the same pattern as the other flags and are the last two constructor
     * arguments.
     */
    private String soundViYn;
    private String soundInYn;

    /**
     * Takes fourteen Strings in the same order the fields are declared. Because every parameter
     * has the same type, the compiler cannot catch a swap. For example, passing soundKoYn where
     * soundEnYn belongs compiles and silently stores it in the wrong field.
     */
    public PlayerBookListItem(String productType,
                              String productNo,
                              String productName,
                              String productDescription,
                              String category,
                              String categoryName,
                              String listImagePath,
                              String soundYn,
                              String soundEnYn,
                              String soundKoYn,
                              String soundZhYn,
                              String soundJaYn,
                              String soundViYn,
                              String soundInYn) {

        this.productType = productType;
        this.productNo = productNo;
        this.productName = productName;
        this.productDescription = productDescription;
        this.category = category;
        this.categoryName = categoryName;
        this.listImagePath = listImagePath;
        this.soundYn = soundYn;
        this.soundEnYn = soundEnYn;
        this.soundKoYn = soundKoYn;
        this.soundZhYn = soundZhYn;
        this.soundJaYn = soundJaYn;
        this.soundViYn = soundViYn;
        this.soundInYn = soundInYn;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductNo() {
        return productNo;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getListImagePath() {
        return listImagePath;
    }

    public void setListImagePath(String listImagePath) {
        this.listImagePath = listImagePath;
    }

    /**
     * Returns the stored value unchanged, which is null if null was passed to the constructor or
     * setter.
     */
    public String getSoundYn() {
        return soundYn;
    }

    public void setSoundYn(String soundYn) {
        this.soundYn = soundYn;
    }

    public String getSoundEnYn() {
        return soundEnYn;
    }

    public void setSoundEnYn(String soundEnYn) {
        this.soundEnYn = soundEnYn;
    }

    public String getSoundKoYn() {
        return soundKoYn;
    }

    public void setSoundKoYn(String soundKoYn) {
        this.soundKoYn = soundKoYn;
    }

    public String getSoundZhYn() {
        return soundZhYn;
    }

    public void setSoundZhYn(String soundZhYn) {
        this.soundZhYn = soundZhYn;
    }

    public String getSoundJaYn() {
        return soundJaYn;
    }

    public void setSoundJaYn(String soundJaYn) {
        this.soundJaYn = soundJaYn;
    }

    public String getSoundViYn() {
        return soundViYn;
    }

    public void setSoundViYn(String soundViYn) {
        this.soundViYn = soundViYn;
    }

    public String getSoundInYn() {
        return soundInYn;
    }

    public void setSoundInYn(String soundInYn) {
        this.soundInYn = soundInYn;
    }
}
