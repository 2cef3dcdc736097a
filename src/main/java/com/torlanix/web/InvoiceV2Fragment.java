package com.torlanix.web;

/**
 * Web page screen opened with its page in the "com.torlanix.extra.url" argument.
 */
public class InvoiceV2Fragment extends WebPageFragment {
}
