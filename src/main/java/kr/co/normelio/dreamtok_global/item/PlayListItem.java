/*
 * Holds one playlist entry: descriptive strings, a sound number, the playAddYn flag text, a list
 * position, an int sort order, a nowPlay boolean and a separate string sort order. The constructor
 * sets every field except intArrayListPosition. No member derives one field from another. Each
 * setter changes only its own field, so sortOrder and strTableSortOrder can drift apart.
 */
package kr.co.normelio.dreamtok_global.item;

public class PlayListItem {

    private String productName;
    private String categoryName;
    private String listImagePath;
    private String soundFilePath;
    private String soundPlaySeconds;
    private String soundNo;
    /**
     * Kept as a String rather than a boolean, and this class never checks its content.
     */
    private String playAddYn;
    /**
     * Not a constructor parameter. It starts at 0 and changes only through
     * setIntArrayListPosition.
     */
    private int intArrayListPosition = 0;
    private int sortOrder = 0;
    private boolean nowPlay = false;
    /**
     * Independent of the int sortOrder. Neither setter updates the other, so callers that rely on
     * both must keep them consistent.
     */
    private String strTableSortOrder;

    /**
     * Parameter order differs from field order. strTableSortOrder is the seventh argument, between
     * soundNo and playAddYn, although its field is declared last. Callers must follow this
     * parameter order, because a swapped pair of String arguments still compiles.
     */
    public PlayListItem(String productName,
                        String categoryName,
                        String listImagePath,
                        String soundFilePath,
                        String soundPlaySeconds,
                        String soundNo,
                        String strTableSortOrder,
                        String playAddYn,
                        int sortOrder,
                        boolean nowPlay) {

        this.productName = productName;
        this.categoryName = categoryName;
        this.listImagePath = listImagePath;
        this.soundFilePath = soundFilePath;
        this.soundPlaySeconds = soundPlaySeconds;
        this.soundNo = soundNo;
        this.playAddYn = playAddYn;
        this.sortOrder = sortOrder;
        this.nowPlay = nowPlay;
        this.strTableSortOrder = strTableSortOrder;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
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
    public String getSoundFilePath() {
        return soundFilePath;
    }

    public void setSoundFilePath(String soundFilePath) {
        this.soundFilePath = soundFilePath;
    }

    public String getSoundPlaySeconds() {
        return soundPlaySeconds;
    }

    public void setSoundPlaySeconds(String soundPlaySeconds) {
        this.soundPlaySeconds = soundPlaySeconds;
    }

    public String getSoundNo() {
        return soundNo;
    }

    public void setSoundNo(String soundNo) {
        this.soundNo = soundNo;
    }

    public String getPlayAddYn() {
        return playAddYn;
    }

    public void setPlayAddYn(String playAddYn) {
        this.playAddYn = playAddYn;
    }

    public int getIntArrayListPosition() {
        return intArrayListPosition;
    }

    public void setIntArrayListPosition(int intArrayListPosition) {
        this.intArrayListPosition = intArrayListPosition;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public boolean isNowPlay() {
        return nowPlay;
    }

    /**
     * Changes only this item's flag. Nothing here clears nowPlay on other items in the same list.
     */
    public void setNowPlay(boolean nowPlay) {
        this.nowPlay = nowPlay;
    }

    public String getStrTableSortOrder() {
        return strTableSortOrder;
    }

    public void setStrTableSortOrder(String strTableSortOrder) {
        this.strTableSortOrder = strTableSortOrder;
    }
}
