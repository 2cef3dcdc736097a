/*
 * Six constants, one per payment method, carrying nothing beyond their names.
 */
package com.torlanix.data.type;

/**
 * Pay types by name.
 */
public enum PaymentType {
    CreditCardOnce, CreditCardInstallment, ATM, StorePay, CashOnDelivery, LinePay;
}
