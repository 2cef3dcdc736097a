/*
 * Holds one condition's id, whether it is matched, and the payment and sale page quantity counted
 * toward it. All values are primitives, so missing ones read 0 or false, and they are read through
 * getters only.
 */
package com.torlanix.data.model.shoppingcart.v4;

/**
 * A reach-quantity condition as calculated for the cart (Gson model).
 */
public class CalculatedCondition {
    private long Id;
    private boolean IsMatched;
    private double TotalPayment;
    private int SalePageTotalQty;

    public long getId() {
        return Id;
    }

    public boolean getIsMatched() {
        return IsMatched;
    }

    public double getTotalPayment() {
        return TotalPayment;
    }

    public int getSalePageTotalQty() {
        return SalePageTotalQty;
    }
}
