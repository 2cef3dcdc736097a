/*
 * Gson model of the worked-out basket; Data is null when the reply has no Data object.
 */
package com.torlanix.data.model.promotion.basket;

/**
 * A promotion basket as the server works it out: quantity, total, the discount reached and the
 * price to pay.
 */
public class Basket {
    public String ReturnCode;
    public String Message;
    public Data Data;

    public static class Data {
        public int TotalQty;
        public double TotalPrice;
        public double DiscountPrice;
        public double PayPrice;
    }
}
