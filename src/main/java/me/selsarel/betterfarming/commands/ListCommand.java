/*
 * Admin list subcommand that loads the target player's record from the plugin database
 * asynchronously, then shows the farm locations it receives in a PlayerListMenu.
 */
package me.selsarel.betterfarming.commands;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import me.selsarel.betterfarming.BetterFarming;
import me.selsarel.betterfarming.common.api.location.block.BaseFarmLocation;
import me.selsarel.betterfarming.core.commands.defaults.list.AbstractListCommand;
import me.selsarel.betterfarming.framework.player.BasePlayer;
import me.selsarel.betterfarming.menus.PlayerListMenu;

import org.bukkit.World;
import org.jetbrains.annotations.Nullable;

public class ListCommand extends AbstractListCommand {

   public ListCommand() {
      super("betterfarming.admin.command.list");
   }

   @Override
   protected CompletableFuture<? extends BasePlayer> loadData(UUID target) {
      return BetterFarming.getInstance().getDatabase().loadPlayer(target);
   }

   @Override
   protected void sendList(BasePlayer player, BasePlayer target, Map<Integer, ? extends BaseFarmLocation> locations, @Nullable World world) {
      // The menu is opened for the viewer passed as player, not for the target; world may be null
      // and is passed through unchanged.
      new PlayerListMenu(player, world, locations).open();
   }
}
