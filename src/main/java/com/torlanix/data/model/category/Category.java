/*
 * Plain bean of one category's id, name and sale page count, read and set through its accessors.
 */
package com.torlanix.data.model.category;

/**
 * A sale page category of the shop, with the number of sale pages in it.
 */
public class Category {
    /**
     * Field names match the JSON keys and there is no SerializedName, so renaming a field stops
     * Gson filling it.
     */
    private int CategoryId;
    private String Name;
    private int Count;

    public int getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(int categoryId) {
        CategoryId = categoryId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }
}
