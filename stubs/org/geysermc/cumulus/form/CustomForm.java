// Stand-in for the Cumulus form API of Geyser/Floodgate (not the real library): a form with one text input; answer/close play the player's side.
package org.geysermc.cumulus.form;

import java.util.function.Consumer;

import org.geysermc.cumulus.response.CustomFormResponse;

public class CustomForm implements Form {
    private final String title;
    private final String input;
    private final Consumer<CustomFormResponse> validHandler;
    private final Runnable closedHandler;

    private CustomForm(Builder builder) {
        this.title = builder.title;
        this.input = builder.input;
        this.validHandler = builder.validHandler;
        this.closedHandler = builder.closedHandler;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String title() {
        return title;
    }

    public String input() {
        return input;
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
        private String title = "";
        private String input = "";
        private Consumer<CustomFormResponse> validHandler;
        private Runnable closedHandler;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder input(String text) {
            this.input = text;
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
