/*
 * Reload subcommand whose config step re-runs load on the plugin's farm configuration.
 */
package me.selsarel.betterfarming.commands;

import me.selsarel.betterfarming.BetterFarming;
import me.selsarel.betterfarming.core.commands.defaults.AbstractReload;

public class ReloadCommand extends AbstractReload {

   @Override
   protected void reloadConfig() {
      BetterFarming.getInstance().getFarmConfig().load();
   }
}
