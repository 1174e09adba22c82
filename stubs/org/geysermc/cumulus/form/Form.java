// Stand-in for the Cumulus form API of Geyser/Floodgate (not the real library): a form shown to a Bedrock player.
package org.geysermc.cumulus.form;

public interface Form {
}
