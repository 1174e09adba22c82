// Stand-in for the Cumulus form API of Geyser/Floodgate (not the real library): a form with one text input; answer/close play the player's side.
package org.geysermc.cumulus.form;

import java.util.function.Consumer;

import org.geysermc.cumulus.response.CustomFormResponse;

public class CustomForm implements Form {
    private final Consumer<CustomFormResponse> validHandler;
    private final Runnable closedHandler;

    private CustomForm(Builder builder) {
        this.validHandler = builder.validHandler;
        this.closedHandler = builder.closedHandler;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** The player submits the text. */
    public void answer(String text) {
        if (validHandler != null) {
            validHandler.accept(new CustomFormResponse(text));
        }
    }

    /** The player closes the form. */
    public void close() {
        if (closedHandler != null) {
            closedHandler.run();
        }
    }

    public static class Builder {
        private Consumer<CustomFormResponse> validHandler;
        private Runnable closedHandler;

        /** Title and input label are drawn by the Bedrock client only; nothing here shows them. */
        public Builder title(String title) {
            return this;
        }

        public Builder input(String text) {
            return this;
        }

        public Builder validResultHandler(Consumer<CustomFormResponse> handler) {
            this.validHandler = handler;
            return this;
        }

        public Builder closedOrInvalidResultHandler(Runnable handler) {
            this.closedHandler = handler;
            return this;
        }

        public CustomForm build() {
            return new CustomForm(this);
        }
    }
}
