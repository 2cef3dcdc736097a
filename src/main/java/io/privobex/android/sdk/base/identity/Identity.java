package io.privobex.android.sdk.base.identity;

/**
 * Who uses the SDK: a signed-in member (by the member token) or the one GUEST.
 */
public class Identity {
    public static final Identity GUEST = new Identity(null);

    private final String token;

    public Identity(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public boolean isGuest() {
        return this == GUEST;
    }
}
