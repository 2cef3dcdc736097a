package com.torlanix.router;

/**
 * The route of a custom link: a web page shown in the content holder (see NavTargetFactory.webPage).
 */
public class CustomRouter extends ActivityRouter {
}
