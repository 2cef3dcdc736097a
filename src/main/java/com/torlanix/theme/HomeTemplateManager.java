/*
 * A plain holder: getTemplate returns null until setTemplate is called, and each later set
 * replaces the template for everyone holding this manager.
 */
package com.torlanix.theme;

import com.torlanix.data.model.shopapp.home.ShopHomeTemplate;

/**
 * Holds the shop's home template that the home screen is built from.
 */
public class HomeTemplateManager {
    private ShopHomeTemplate template;

    public void setTemplate(ShopHomeTemplate template) {
        this.template = template;
    }

    public ShopHomeTemplate getTemplate() {
        return template;
    }
}
