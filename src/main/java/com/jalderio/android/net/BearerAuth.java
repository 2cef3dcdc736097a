/*
 * Holds one bearer token and builds the Authorization header name and the "Bearer <token>" value
 * from it; AuthHeaders checks hasToken first, so no value is built without a token.
 */
package com.jalderio.android.net;

import com.jalderio.android.util.AppUtils;

public class BearerAuth {
    private String token;

    public void setToken(String token)
    {
        this.token = token;
    }

    public boolean hasToken()
    {
        return !AppUtils.isNullOrEmpty(this.token);
    }

    public String buildHeaderValue()
    {
        return String.format("%s %s", "Bearer", token);
    }

    public String getHeaderName()
    {
        return "Authorization";
    }
}
