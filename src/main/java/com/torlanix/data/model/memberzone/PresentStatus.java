/*
 * Gson model with a Message text plus Data, which says whether to enable the present button and
 * names its source.
 */
package com.torlanix.data.model.memberzone;

/**
 * Whether a present (open-card or birthday) can be collected, and what it is.
 */
public class PresentStatus {
    public String Message;
    public PresentData Data;

    public static class PresentData {
        public boolean EnablePresentBtn;
        public String SourceId;
        public String SourceType;
    }
}
