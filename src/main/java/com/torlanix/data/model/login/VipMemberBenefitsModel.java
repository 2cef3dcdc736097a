/*
 * Gson fills the reply code and the page link, both as text.
 */
package com.torlanix.data.model.login;

/**
 * The member-benefits (member right) page of the shop; Data is its link.
 */
public class VipMemberBenefitsModel {
    public String ReturnCode;
    public String Data;
}
