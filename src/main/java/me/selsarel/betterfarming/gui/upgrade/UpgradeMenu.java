/*
 * Adds one upgrade button for each setting key that has an item in the "farm_upgrades" layout. The
 * button text shows the current value, the next level's value and its cost. A click builds the
 * next level again, takes the money through the economy hook when the level costs anything, and
 * applies it to the farm.
 */
package me.selsarel.betterfarming.gui.upgrade;

import me.selsarel.betterfarming.BetterFarming;
import me.selsarel.betterfarming.core.util.Money;
import me.selsarel.betterfarming.farm.Setting;
import me.selsarel.betterfarming.farm.Setting.SettingKey;
import me.selsarel.betterfarming.farm2.FarmImpl;
import me.selsarel.betterfarming.framework.gui.item.button.impl.ActionItems;
import me.selsarel.betterfarming.framework.gui.view.base.BaseMenu;
import me.selsarel.betterfarming.framework.player.BasePlayer;
import me.selsarel.betterfarming.lib.gui.item.button.factory.FailureMessage;

import org.bukkit.entity.Player;

/**
 * Radius, interval and storage of a farm: the current and the next level with its cost; a click
 * pays and applies the next level.
 */
public class UpgradeMenu extends BaseMenu {
    private final FarmImpl farm;

    public UpgradeMenu(BasePlayer player, BasePlayer user, FarmImpl farm) {
        super("farm_upgrades", player, user);

        this.farm = farm;
        // init runs only after farm is set, because addButtons reads it.
        init();
    }

    @Override
    protected void addButtons() {
        for (SettingKey key : SettingKey.values()) {
            String name = key.name().toLowerCase();
            // Keys without an item in the layout get no button.
            if (!this.registry.containsItem(name)) {
                continue;
            }

            ActionItems.create(this, name, null, new String[]{"{current}", "{next}", "{cost}"}, () -> {
                // The next level is the current level plus one; a null from createSetting is
                // treated as no next level, and both {next} and {cost} then show the "none"
                // message.
                Setting next = this.farm.farmType.createSetting(key, this.farm.getSetting(key).level + 1);
                String none = BetterFarming.getInstance().getMessages().get("none");
                return new String[]{this.farm.getSetting(key).getFormattedValue(),
                        next == null ? none : next.getFormattedValue(), next == null ? none : Money.format(next.cost)};
            }, null, null, event -> {
                // The next level is built again at click time, so it follows upgrades made since
                // the text was drawn.
                Setting next = this.farm.farmType.createSetting(key, this.farm.getSetting(key).level + 1);
                Player player = this.player.getPlayer();

                if (next == null) {
                    FailureMessage.send(this, "failure_max_level", event);
                    return false;
                }

                // A level costing zero or less is applied without touching the economy.
                if (next.cost > 0) {
                    if (!BetterFarming.EconomyHook.economy.has(player, next.cost)) {
                        FailureMessage.send(this, "failure_money", event);
                        return false;
                    }

                    // The money is withdrawn only after the has check passes; the setting is then
                    // applied.
                    BetterFarming.EconomyHook.economy.withdraw(player, next.cost);
                }

                this.farm.updateSetting(next);
                return true;
            });
        }
    }
}
