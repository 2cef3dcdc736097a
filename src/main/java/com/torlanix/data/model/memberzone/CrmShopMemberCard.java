/*
 * Reply wrapper whose Data holds the card name and HTML description; it keeps no reply code.
 */
package com.torlanix.data.model.memberzone;

/**
 * The shop's CRM member card: its name and description (HTML).
 */
public class CrmShopMemberCard {
    private CardData Data;

    public CardData getData() {
        return Data;
    }

    /**
     * Static nested so Gson can build it.
     */
    public static class CardData {
        private String CardName;
        private String CardDesc;

        public String getCardName() {
            return CardName;
        }

        public String getCardDesc() {
            return CardDesc;
        }
    }
}
