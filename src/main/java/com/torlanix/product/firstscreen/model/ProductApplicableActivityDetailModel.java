/*
 * Read-only holder of one activity shown for a product, with getters only; hasImage lets callers
 * test for a picture before using getImageUrl.
 */
package com.torlanix.product.firstscreen.model;

/**
 * An activity (promotion) that applies to a product: its tag, title, picture and status (0: ended).
 */
public class ProductApplicableActivityDetailModel {
    private String TagText;
    private String Title;
    private String ImageUrl;
    private int Status;

    public String getTagText() {
        return TagText;
    }

    public String getTitle() {
        return Title;
    }

    /**
     * Both a null and an empty URL count as no image.
     */
    public boolean hasImage() {
        return ImageUrl != null && !ImageUrl.isEmpty();
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public int getStatus() {
        return Status;
    }
}
