/*
 * Immutable query for one history page, built only through Builder. The defaults are page 1, 20
 * per page, descending order and both dates unset.
 */
package io.privobex.android.sdk.messaging.message;

/**
 * One page of a history request. Pages start at 1; dates are epoch milliseconds, null for no bound.
 */
public class MessageRequest {
    private final int page;
    private final int perPage;
    private final Long oldestDate;
    private final Long latestDate;
    private final String order;

    /**
     * Copies the builder's values, so later builder changes do not reach a request that is already
     * built.
     */
    private MessageRequest(Builder builder) {
        page = builder.page;
        perPage = builder.perPage;
        oldestDate = builder.oldestDate;
        latestDate = builder.latestDate;
        order = builder.order;
    }

    public int getPage() {
        return page;
    }

    public int getPerPage() {
        return perPage;
    }

    public Long getOldestDate() {
        return oldestDate;
    }

    public Long getLatestDate() {
        return latestDate;
    }

    public String getOrder() {
        return order;
    }

    /**
     * Has setters for page, perPage and latestDate only, so oldestDate stays null in every built
     * request.
     */
    public static class Builder {
        private int page = 1;
        private int perPage = 20;
        private Long oldestDate;
        private Long latestDate;
        private String order = "desc";

        /**
         * No range check is made, so 0 or a negative page is stored as given.
         */
        public Builder page(int page) {
            this.page = page;
            return this;
        }

        public Builder perPage(int perPage) {
            this.perPage = perPage;
            return this;
        }

        /**
         * Takes a primitive long and boxes it, so once this is called the bound cannot be set back
         * to null.
         */
        public Builder latestDate(long latestDate) {
            this.latestDate = latestDate;
            return this;
        }

        public MessageRequest build() {
            return new MessageRequest(this);
        }
    }
}
