/*
 * Builds the admin command, whose own execute does nothing, and registers its subcommands: give,
 * save, info, reload, list and migratedb. Give parses a player, a farm type and an amount. It then
 * reads optional per-setting levels to build a farm item, and hands the item to the player.
 * Migratedb opens a database of the other type, loads it, imports the current database's data into
 * it and saves it. The running database is never swapped in, so the server keeps using the old one
 * until the config is changed and the server restarts.
 */
package me.selsarel.betterfarming.commands;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.selsarel.betterfarming.BetterFarming;
import me.selsarel.betterfarming.core.command.base.BaseCommand;
import me.selsarel.betterfarming.commands.base.FarmTypeArguments;
import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.core.api.exceptions.command.ArgumentException;
import me.selsarel.betterfarming.core.commands.defaults.AbstractReload;
import me.selsarel.betterfarming.core.commands.defaults.InfoCommand;
import me.selsarel.betterfarming.core.commands.defaults.SaveCommand;
import me.selsarel.betterfarming.core.commands.sub.SubCommand;
import me.selsarel.betterfarming.core.commands.sub.arguments.Argument;
import me.selsarel.betterfarming.core.commands.sub.arguments.ArgumentTypes;
import me.selsarel.betterfarming.core.database.DatabaseTypes;
import me.selsarel.betterfarming.config.FarmingConfig;
import me.selsarel.betterfarming.farm.FarmType;
import me.selsarel.betterfarming.farm.Setting;
import me.selsarel.betterfarming.internal.messages.MessageTypes;
import me.selsarel.betterfarming.database.Database;
import me.selsarel.betterfarming.storage.sql.AbstractDatabase;
import me.selsarel.betterfarming.storage.sql.MySQLDatabase;
import me.selsarel.betterfarming.storage.sql.SQLiteDatabase;
import me.selsarel.betterfarming.util.FarmUtils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AdminCommand extends BaseCommand {
   /**
    * Taken from BetterFarming.plugin when the command object is constructed, so the plugin's
    * messages must exist by then.
    */
   private final MessageTypes messages = BetterFarming.plugin.messages;

   public AdminCommand() {
      super("admin", "betterfarming.admin.command", true);
   }

   @Override
   public boolean execute(@NotNull CommandSender sender, @NotNull String[] args) {
      // The bare admin command has no action of its own and just reports failure; the work happens
      // in the registered subcommands.
      return false;
   }

   @Override
   protected void registerSubCommands() {
      SubCommand giveCommand = (new SubCommand("give", true) {
         @Override
         public boolean execute(@NotNull CommandSender sender, @NotNull String[] args) {
            Player target;
            try {
               target = (Player)this.parseArg(sender, args, 0);
            } catch (ArgumentException e) {
               return false;
            }

            FarmType type;
            try {
               type = (FarmType)this.parseArg(sender, args, 1);
            } catch (ArgumentException e) {
               return false;
            }

            Integer amount;
            try {
               amount = (Integer)this.parseArg(sender, args, 2);
            } catch (ArgumentException e) {
               return false;
            }

            // Copying into a new HashMap means the level overrides below change only this item's
            // settings, never the farm type's own map.
            Map<Setting.SettingKey, Setting> settings = new HashMap(type.getSettings());
            int start = 3;

            // Level arguments are matched to setting keys in enum declaration order from args[3]
            // on, the same order used to declare them. For example, "give Steve wheat 2 3" sets
            // only the first key, to level index 2, and keeps the type's defaults for the rest.
            for (Setting.SettingKey key : Setting.SettingKey.values()) {
               try {
                  if (!this.applySetting(type, settings, key, sender, args, start++)) {
                     // A missing argument ends the loop, so levels can only be left off from the
                     // end, never skipped in the middle.
                     break;
                  }
               } catch (ArgumentException e) {
                  // A level that fails to parse aborts the whole give; nothing is handed out.
                  return false;
               }
            }

            // Relies on the settings map holding entries for radius, interval and storage, or
            // get() yields null. A false result from addOrDrop leads to the success message and a
            // true one to the dropped message.
            if (!FarmUtils.addOrDrop(target.getInventory(), BetterFarming.getInstance().getVersion().createFarmItem(type, null, settings.get(Setting.SettingKey.RADIUS).value, settings.get(Setting.SettingKey.INTERVAL).value, settings.get(Setting.SettingKey.STORAGE).value, 0L), amount)) {
               messages.send(target, "give.target.success", new String[]{"{items}", "{type}"}, new String[]{String.valueOf(amount), type.displayName});
            } else {
               messages.send(target, "give.target.dropped", new String[]{"{items}", "{type}"}, new String[]{String.valueOf(amount), type.displayName});
            }

            // The sender gets a separate confirmation only when giving to someone else; self-gives
            // see just the target message.
            if (!target.equals(sender)) {
               messages.sendRaw(sender, "§7You successfully gave§3 " + amount + " §7farm item(s) to player§3 " + target.getName() + "§7.");
            }

            return true;
         }

         private boolean applySetting(FarmType type, Map<Setting.SettingKey, Setting> settings, Setting.SettingKey key, CommandSender sender, String[] args, int pos) throws ArgumentException {
            if (args.length <= pos) {
               // Tells the caller there are no more level arguments; it is not an error.
               return false;
            } else {
               Integer value = (Integer)this.parseArg(sender, args, pos);
               // levels are entered starting at 1
               Setting setting = type.createSetting(key, value - 1);
               // When createSetting returns null for a level, the type's default for that key is
               // kept.
               if (setting != null) {
                  settings.put(key, setting);
               }

               return true;
            }
         }
      }).addArguments(new Argument[]{new Argument(ArgumentTypes.PLAYER), new Argument(FarmTypeArguments.FARM_TYPE), new Argument(ArgumentTypes.INTEGER, "amount")});

      // One optional integer argument per setting key, named "level-<key>" and declared in
      // values() order, so argument positions line up with the loop in execute.
      for (Setting.SettingKey key : Setting.SettingKey.values()) {
         giveCommand.addArguments(new Argument[]{(new Argument(ArgumentTypes.INTEGER, "level-" + key.toString())).setRequired(false)});
      }

      this.register(giveCommand, new SaveCommand(), new InfoCommand(), new AbstractReload() {
         @Override
         protected void reloadConfig() {
            BetterFarming.getInstance().getFarmConfig().load();
         }
      }, new ListCommand(), (new SubCommand("migratedb", true) {
         @Override
         public boolean execute(@NotNull CommandSender sender, @NotNull String[] args) {
            String typeName;
            try {
               typeName = (String)this.parseArg(sender, args, 0);
            } catch (ArgumentException e) {
               return false;
            }

            Database old = BetterFarming.getInstance().getDatabase();
            AbstractDatabase database;
            // Type names are matched case-insensitively. Migrating to the type already in use is
            // refused, since import and save would target the same store.
            if (typeName.equalsIgnoreCase("mysql")) {
               if (old.getType() == DatabaseTypes.Type.MYSQL) {
                  messages.sendRaw(sender, ChatColor.RED + "You're already using MySQL. First, please disable it in the configuration and restart your server.");
                  return false;
               }

               database = new MySQLDatabase();
            } else {
               if (!typeName.equalsIgnoreCase("sqlite")) {
                  messages.sendRaw(sender, ChatColor.RED + "Please specify a valid database type: mysql, sqlite");
                  return false;
               }

               if (old.getType() == DatabaseTypes.Type.SQLITE) {
                  messages.sendRaw(sender, ChatColor.RED + "You're already using SQLite.");
                  return false;
               }

               database = new SQLiteDatabase();
            }

            messages.sendRaw(sender, "Connecting to new database...");
            // The farm config is saved before any database work begins.
            FarmingConfig.getInstance().save();

            try {
               // Any Throwable from init, not just SQLException, is caught, logged and shown to
               // the sender. No data has moved at this point.
               database.init(BetterFarming.getInstance());
            } catch (Throwable e) {
               BetterFarmingPlugin.log("Failed to convert db.", e);
               messages.sendRaw(sender, ChatColor.RED + "Failed to connect to the database. Please make sure your credentials and database settings are correct: " + e.getMessage());
               return false;
            }

            messages.sendRaw(sender, ChatColor.GRAY + "Loading data...");

            try {
               // Load must follow a successful init. A failure here also returns before
               // importFrom, so the old database is left as the source.
               database.load();
            } catch (SQLException e) {
               BetterFarmingPlugin.log("Failed to load db.", e);
               messages.sendRaw(sender, ChatColor.RED + "Failed to load database. Please make sure your database settings are correct: " + e.getMessage());
               return false;
            }

            // Import and save run only after init and load both succeeded, and they run directly
            // in this call.
            database.importFrom(old);
            messages.sendRaw(sender, ChatColor.GRAY + "Saving data in new database...");
            database.save();
            BetterFarmingPlugin.info("DB conversion complete.");
            // The completion notice is sent from a scheduled async task rather than inline, after
            // the new store has been saved.
            Bukkit.getScheduler().runTaskAsynchronously(BetterFarming.getInstance(), () -> messages.sendRaw(sender, ChatColor.GREEN + "Conversion completed, please enable the new database type (" + database.getType().toString() + ") in the configuration file and restart your server."));
            return true;
         }
      }).addArguments(new Argument[]{new Argument(ArgumentTypes.DATABASE, "database") {
         @Override
         @Nullable
         protected List<String> complete(@NotNull SubCommand command, @Nullable Player player, String input) {
            // Tab completion offers only the two type names that execute accepts, filtered by what
            // has been typed.
            return SubCommand.filterOptions(input, new String[]{"sqlite", "mysql"});
         }
      }}));
   }
}
