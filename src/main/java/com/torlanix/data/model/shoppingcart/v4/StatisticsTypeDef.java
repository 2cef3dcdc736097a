/*
 * Six pay type names with no lookup method; callers match them by name.
 */
package com.torlanix.data.model.shoppingcart.v4;

/**
 * Pay types the checkout shows.
 */
public enum StatisticsTypeDef {
    StorePay, CreditCardInstallment, CreditCardOnce, ATM, CashOnDelivery, LinePay;
}
