/*
 * Carries the values of one product-list row from the parsed server data to the list. The
 * constructor takes all eight strings at once, and the getters hand them back unchanged, with no
 * parsing, checking or defaults, so a null passed in comes back as null.
 */
package kr.co.normelio.dreamtok_global.item;

/**
 * Holder for one row of the product list; values are kept as the server sent them.
 */
public class ProductListItem {

    private String productType;
    private String productNo;
    private String productName;
    private String productDescription;
    private String category;
    private String categoryName;
    private String listImagePath;
    /**
     * Kept as the raw string the server sent. The holder does not turn it into a boolean, so any
     * comparison is left to the code that reads it.
     */
    private String soundYn;

    public ProductListItem(String productType,
                           String productNo,
                           String productName,
                           String productDescription,
                           String category,
                           String categoryName,
                           String listImagePath,
                           String soundYn) {

        this.productType = productType;
        this.productNo = productNo;
        this.productName = productName;
        this.productDescription = productDescription;
        this.category = category;
        this.categoryName = categoryName;
        this.listImagePath = listImagePath;
        this.soundYn = soundYn;
    }

    public String getProductType() {
        return productType;
    }

    public String getProductNo() {
        return productNo;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getListImagePath() {
        return listImagePath;
    }

    public String getSoundYn() {
        return soundYn;
    }
}
