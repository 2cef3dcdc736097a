/*
 * Read-only reply model with getters only; Gson fills the private fields, and the offer details
 * sit in the nested AuthInfo.
 */
package com.torlanix.data.model.login;

/**
 * Whether the shop offers third-party member authorisation, its page and the button text.
 */
public class ThirdPartyAuthInfoRoot {
    private String ReturnCode;
    private AuthInfo Data;

    public String getReturnCode() {
        return ReturnCode;
    }

    public AuthInfo getData() {
        return Data;
    }

    public static class AuthInfo {
        /**
         * False both when the shop says no and when the key is missing, because false is Gson's
         * default for a boolean.
         */
        private boolean ThirdPartyAuthNumber;
        private String ThirdPartyAuthUrl;
        private String ThirdPartyBtnContent;

        public boolean isThirdPartyAuthNumber() {
            return ThirdPartyAuthNumber;
        }

        public String getThirdPartyAuthUrl() {
            return ThirdPartyAuthUrl;
        }

        public String getThirdPartyBtnContent() {
            return ThirdPartyBtnContent;
        }
    }
}
