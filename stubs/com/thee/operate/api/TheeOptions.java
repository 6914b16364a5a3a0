/* Stand-in for the channel SDK, a sign-in service that no registry serves. */
package com.thee.operate.api;

import android.app.Activity;

public class TheeOptions {
    final String gameId;

    private TheeOptions(Builder builder) {
        gameId = builder.gameId;
    }

    public static class Builder {
        private String gameId;

        public Builder(Activity activity) {
        }

        public Builder setGameId(String gameId) {
            this.gameId = gameId;
            return this;
        }

        /** The stand-in's plain dialogs follow the activity: orientation and notch need no handling. */
        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder compatNotch(boolean compat) {
            return this;
        }

        public TheeOptions build() {
            return new TheeOptions(this);
        }
    }
}
