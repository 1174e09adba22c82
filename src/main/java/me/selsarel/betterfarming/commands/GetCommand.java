/*
 * Lets a player get farm items of a chosen or default type. It checks per-type and total farm
 * limits from permission values first. It then asks for confirmation and withdraws money when the
 * total cost is non-zero. Finally it adds the items to the inventory or drops them. createItem
 * builds an item owned by a given UUID from the type's default settings.
 */
package me.selsarel.betterfarming.commands;

import java.util.UUID;

import me.selsarel.betterfarming.BetterFarming;
import me.selsarel.betterfarming.core.command.base.BaseCommand;
import me.selsarel.betterfarming.commands.base.FarmTypeArguments;
import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.core.api.exceptions.command.ArgumentException;
import me.selsarel.betterfarming.core.commands.sub.arguments.Argument;
import me.selsarel.betterfarming.core.commands.sub.arguments.ArgumentTypes;
import me.selsarel.betterfarming.core.hooks.permissions.PermissionManager;
import me.selsarel.betterfarming.core.util.Money;
import me.selsarel.betterfarming.farm.FarmType;
import me.selsarel.betterfarming.farm.Setting;
import me.selsarel.betterfarming.internal.messages.MessageTypes;
import me.selsarel.betterfarming.farm.player.FarmUser;
import me.selsarel.betterfarming.util.FarmUtils;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GetCommand extends BaseCommand {
   private final MessageTypes messages = BetterFarming.plugin.messages;

   public GetCommand() {
      super("get", false);
      // execute reads the optional farm type at position 0 and the optional amount at position 1.
      this.addArguments(new Argument[]{(new Argument(FarmTypeArguments.FARM_TYPE)).setRequired(false), (new Argument(ArgumentTypes.INTEGER, "amount")).setRequired(false), Argument.INTEGER});
   }

   public static ItemStack createItem(FarmType type, UUID owner) {
      // Uses the type's default radius, interval and storage settings, so all three must be
      // present on the type.
      return BetterFarming.getInstance().getVersion().createFarmItem(type, owner, type.getSetting(Setting.SettingKey.RADIUS).value, type.getSetting(Setting.SettingKey.INTERVAL).value, type.getSetting(Setting.SettingKey.STORAGE).value, 0L);
   }

   /**
    * Returns true when the user may own one more farm of this type. Otherwise it returns false
    * after sending either the per-type or the total limit message.
    */
   public static boolean checkPermissionLimit(FarmUser user, FarmType type) {
      PermissionManager permission = BetterFarmingPlugin.getInstance().getPermissions();
      Player player = user.getPlayer();
      int maxType = permission.getPermissionValue(player, "betterfarming." + type.permissionName);
      int maxTotal = permission.getPermissionValue(player, "betterfarming.total");
      // without a total limit, a per-type limit alone decides
      if ((maxTotal == 0 && maxType != 0) || user.countFarms(null) < maxTotal) {
         if (maxType > 0 && user.countFarms(type) >= maxType) {
            BetterFarmingPlugin.getInstance().getMessages().send(player, "creation.max.type", new String[]{"{max}", "{type}", "{permission}"}, new String[]{String.valueOf(maxType), type.displayName, "betterfarming." + type.permissionName + ".<number>"});
            return false;
         }

         return true;
      }

      BetterFarmingPlugin.getInstance().getMessages().send(player, "creation.max.total", new String[]{"{max}", "{permission}"}, new String[]{String.valueOf(maxTotal), "betterfarming.total.<number>"});
      return false;
   }

   @Override
   public boolean execute(@NotNull CommandSender sender, String[] args) {
      // The cast assumes the sender is a player; any other sender throws ClassCastException here.
      Player player = (Player)sender;
      FarmType type;
      try {
         type = (FarmType)this.parseArg(sender, args, 0);
      } catch (ArgumentException e) {
         return false;
      }

      // A missing type argument parses to null and falls back to the configured default type.
      if (type == null) {
         type = BetterFarming.getInstance().getFarmConfig().defaultFarmType;
         if (type == null) {
            messages.sendRaw(sender, ChatColor.RED + "No farm types have been set up yet.");
            return false;
         }
      }

      // Limits are checked against the farms the user owns now, before the amount is parsed or any
      // money is taken.
      if (!checkPermissionLimit(BetterFarming.plugin.services.farmManager.getFarmUser(player.getUniqueId()), type)) {
         return false;
      } else {
         @Nullable Integer amountArg;
         try {
            amountArg = (Integer)this.parseArg(sender, args, 1);
         } catch (ArgumentException e) {
            return false;
         }

         @Nullable Integer amount;
         double cost;
         if (amountArg == null) {
            cost = type.cost;
            amount = 1;
         } else {
            // The amount is clamped to at least 1: an amount of -4 gives 1 item, while 3 items at
            // a cost of 10 each gives 30.
            amount = Math.max(1, amountArg);
            cost = type.cost * amount;
         }

         UUID owner = player.getUniqueId();
         // Free types skip both the confirmation and the economy calls entirely.
         if (cost != 0.0D) {
            // The confirmation text carries the full command with the resolved type id, the amount
            // and "confirm" appended. A false result stops the command before anything is charged.
            if (!this.confirm(sender, args, new String[]{"{costs}", "{cmd}"}, new String[]{Money.format(cost), this.getCommand() + " " + type.id + " " + amount + " confirm"})) {
               return false;
            }

            if (!BetterFarming.EconomyHook.economy.has(player, cost)) {
               messages.sendReplaced(player, "general.cant-afford", "{cost}", Money.format(cost));
               return false;
            }

            // The withdrawal happens only after the balance check passes, and before the items are
            // created.
            BetterFarming.EconomyHook.economy.withdraw(player, cost);
         }

         // A false result from addOrDrop leads to the success message and a true one to the
         // dropped message.
         if (!FarmUtils.addOrDrop(player.getInventory(), createItem(type, owner), amount)) {
            messages.send(player, "get.success", new String[]{"{cost}", "{type}"}, new String[]{Money.format(cost), type.displayName});
         } else {
            messages.send(player, "get.dropped", new String[]{"{cost}", "{type}"}, new String[]{Money.format(cost), type.displayName});
         }

         return true;
      }
   }
}
