package com.torlanix.data.model.salepage;

/**
 * A sale page in short (Gson model).
 */
public class SalePageShort {
    public int Id;
    public String Title;
}
