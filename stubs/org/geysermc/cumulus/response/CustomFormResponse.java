// Stand-in for the Cumulus form API of Geyser/Floodgate (not the real library): the answer of a form with one text input.
package org.geysermc.cumulus.response;

public class CustomFormResponse {
    private final String input;

    public CustomFormResponse(String input) {
        this.input = input;
    }

    public String asInput() {
        return input;
    }
}
