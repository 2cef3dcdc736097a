/*
 * Reply wrapper holding the code and a list of v4 cart PromotionList entries.
 */
package com.torlanix.data.model.promotion;

import com.torlanix.data.model.shoppingcart.v4.PromotionList;

import java.util.List;

/**
 * The answer of the promotion list call: the shop's promotions.
 */
public class PromotionListData {
    public String ReturnCode;
    public List<PromotionList> Data;
}
