/* Stand-in for the Facebook SDK: what a game request says, and to which friends it may go. */
package com.facebook.share.model;

public class GameRequestContent {
    private final String message;
    private final Filters filters;

    /** APP_NON_USERS: only friends who do not play the game yet. */
    public enum Filters {
        APP_NON_USERS
    }

    private GameRequestContent(Builder builder) {
        message = builder.message;
        filters = builder.filters;
    }

    public String getMessage() {
        return message;
    }

    public Filters getFilters() {
        return filters;
    }

    public static class Builder {
        private String message;
        private Filters filters;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setFilters(Filters filters) {
            this.filters = filters;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
