/*
 * String checks on server codes and URLs. isExternalUrl builds on isTorlanixDomain, which reads
 * the domain from ApiPaths and an optional system property.
 */
package com.torlanix.util;

import android.net.Uri;

import com.torlanix.data.ApiPaths;

/**
 * Checks on the codes the servers send.
 */
public class CodeUtils {

    /** True when code starts with the two-letter type prefix ("ts", "tm"), ignoring case. */
    public static boolean matchesType(String code, String type) {
        // For example, matchesType("TS12", "ts") is true; a null on either side gives false.
        return code != null && type != null && code.toLowerCase().startsWith(type.toLowerCase());
    }

    /** True when text contains part, ignoring case. */
    public static boolean contains(String text, String part) {
        return text != null && part != null && text.toLowerCase().contains(part.toLowerCase());
    }

    /**
     * True for a page of the shop's web site: its host is the site's domain, or it is under the
     * server that the setting "torlanix.server" sends the site to.
     */
    public static boolean isTorlanixDomain(String url) {
        if (url == null || ApiPaths.getDomain() == null) {
            return false;
        }
        String domain = ApiPaths.getDomain().toLowerCase();
        String server = System.getProperty("torlanix.server");
        // With server "srv" and domain "dom", "srv/dom/page" matches but "srv/dom" does not, since
        // the trailing slash is required.
        if (server != null && !server.isEmpty() && url.toLowerCase().startsWith(server.toLowerCase() + "/" + domain + "/")) {
            return true;
        }
        // Only an exact host match counts, so a subdomain of the domain, or a URL with no host,
        // gives false.
        return domain.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /** True for a web page outside the shop's site. */
    public static boolean isExternalUrl(String url) {
        // The "http" prefix covers https too; other schemes and relative paths are never external.
        return url != null && url.toLowerCase().startsWith("http") && !isTorlanixDomain(url);
    }
}
