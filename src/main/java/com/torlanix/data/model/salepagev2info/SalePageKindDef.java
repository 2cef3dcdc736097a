package com.torlanix.data.model.salepagev2info;

/**
 * Kind of a sale page, sent by name to the product page.
 */
public enum SalePageKindDef {
    Normal
}
