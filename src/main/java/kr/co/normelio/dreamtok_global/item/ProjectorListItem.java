/*
 * Pairs a banner image path with the product type and number it leads to. The values are set once
 * in the constructor and returned unchanged by the getters, nulls included.
 */
package kr.co.normelio.dreamtok_global.item;

/**
 * Holder for one banner page: its image URL and the product it opens.
 */
public class ProjectorListItem {

    private String listImagePath;
    private String productType;
    private String productNo;

    public ProjectorListItem(String listImagePath,
                             String productType,
                             String productNo) {

        this.listImagePath = listImagePath;
        this.productType = productType;
        this.productNo = productNo;
    }

    public String getListImagePath() {
        return listImagePath;
    }

    public String getProductType() {
        return productType;
    }

    public String getProductNo() {
        return productNo;
    }
}
