/*
 * Holds an instalment plan's id and name; the id is a primitive int, reading 0 when absent.
 */
package com.torlanix.data.model.shoppingcart.v4;

/**
 * The instalment plan of a pay type (Gson model).
 */
public class InstallmentType {
    private int Id;
    private String Name;

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }
}
