/*
 * Plain holder with public fields and no methods; the prices are primitive doubles, so unset ones
 * read 0.
 */
package com.torlanix.data.model.salepage;

/**
 * A sale page as promotion lists show it.
 */
public class SalePageShort {
    public int Id;
    public int SalePageId;
    public String Title;
    public String PicUrl;
    public double Price;
    public double SuggestPrice;
}
