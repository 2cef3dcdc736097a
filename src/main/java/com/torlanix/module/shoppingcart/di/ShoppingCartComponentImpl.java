/*
 * Provides the only way to get a ShoppingCartComponent. builder() returns a private builder, and
 * its build() calls the private constructor, which takes the builder but reads nothing from it.
 */
package com.torlanix.module.shoppingcart.di;

public final class ShoppingCartComponentImpl implements ShoppingCartComponent {
    private ShoppingCartComponentImpl(ComponentBuilderImpl builder) {

    }

    public static ComponentBuilder builder() {
        return new ComponentBuilderImpl();
    }

    private static final class ComponentBuilderImpl implements ComponentBuilder {

        @Override
        public ShoppingCartComponent build() {
            return new ShoppingCartComponentImpl(this);
        }
    }
}
