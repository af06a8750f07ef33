package com.zenbenia.data.api.event;

/**
 * An event of the quote side posted on EventBus: its type, whether it comes from the server chain,
 * and the server's error code.
 */
public class QuoteEvent {

    private final int action;
    private final boolean srvChain;
    private final int srvErrorCode;

    private QuoteEvent(Builder builder) {
        action = builder.action;
        srvChain = builder.srvChain;
        srvErrorCode = builder.srvErrorCode;
    }

    public int getAction() {
        return action;
    }

    public boolean isSrvChain() {
        return srvChain;
    }

    public int getSrvErrorCode() {
        return srvErrorCode;
    }

    public static class Builder {
        private final int action;
        private boolean srvChain;
        private int srvErrorCode;

        public Builder(int action) {
            this.action = action;
        }

        public Builder setSrvChain(boolean srvChain) {
            this.srvChain = srvChain;
            return this;
        }

        public Builder setSrvErrorCode(int srvErrorCode) {
            this.srvErrorCode = srvErrorCode;
            return this;
        }

        public QuoteEvent buildEvent() {
            return new QuoteEvent(this);
        }
    }
}
