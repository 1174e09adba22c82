/*
 * Builds the farm menu's buttons, each opening a submenu or toggling a farm setting when clicked.
 * Most buttons check the clicking player's permission at click time. A refused click shows the
 * failure_noaccess item in the clicked slot through FailureMessage. Fuel, pause and public fill a
 * placeholder from the farm's current state.
 */
package me.selsarel.betterfarming.menus.main;

import java.util.function.Predicate;

import me.selsarel.betterfarming.api.enums.FarmFlag;
import me.selsarel.betterfarming.api.enums.ManagementFlag;
import me.selsarel.betterfarming.api.enums.RoleSetting;
import me.selsarel.betterfarming.farm2.FarmImpl;
import me.selsarel.betterfarming.framework.gui.item.button.impl.ActionItems;
import me.selsarel.betterfarming.framework.gui.view.base.BaseMenu;
import me.selsarel.betterfarming.framework.player.BasePlayer;
import me.selsarel.betterfarming.gui.storage.StorageMenu;
import me.selsarel.betterfarming.gui.upgrade.UpgradeMenu;
import me.selsarel.betterfarming.lib.gui.item.button.factory.FailureMessage;
import me.selsarel.betterfarming.menus.BlockListMenu;
import me.selsarel.betterfarming.menus.FuelMenu;
import me.selsarel.betterfarming.menus.TrustedMembersMenu;
import me.selsarel.betterfarming.util.TimeUtils;

import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * The farm's hub: storage, upgrades, fuel, members, crops, pausing and the public flag.
 */
public class FarmMenu extends BaseMenu {
    private final FarmImpl farm;

    public FarmMenu(BasePlayer player, BasePlayer user, FarmImpl farm) {
        super("farm_menu", player, user);

        this.farm = farm;
        // The farm is set before init runs.
        init();
    }

    @Override
    protected void addButtons() {
        ActionItems.create(this, "storage", event -> {
            // Storage checks the INTERACT role setting, not a management flag, so it is guarded
            // outside permitted.
            if (this.farm.hasRolePermission(this.player.getPlayer(), RoleSetting.INTERACT, false)) {
                new StorageMenu(this.player, this.user, this.farm).open();
            } else {
                FailureMessage.send(this, "failure_noaccess", event);
            }

            return false;
        });

        // Pause and public return true, while the buttons that open a menu return false;
        // ActionItems receives that value.
        ActionItems.create(this, "upgrades", permitted(ManagementFlag.UPGRADE, event -> {
            new UpgradeMenu(this.player, this.user, this.farm).open();
            return false;
        }));

        ActionItems.create(this, "fuel", null, new String[]{"{fuel}"},
                () -> new String[]{TimeUtils.formatDuration(this.farm.getFuelTime())}, null, null,
                permitted(ManagementFlag.FUEL, event -> {
                    new FuelMenu(this.player, this.user, this.farm).open();
                    return false;
                }));

        // Members and blocks have no permission check here; any viewer can open them.
        ActionItems.create(this, "members", event -> {
            new TrustedMembersMenu(this.player, this.farm).open();
            return false;
        });

        ActionItems.create(this, "blocks", event -> {
            new BlockListMenu(this.player, this.user, this.farm.farmType).open();
            return false;
        });

        ActionItems.create(this, "pause", null, new String[]{"{status}"},
                () -> new String[]{this.farm.getStatus().name().toLowerCase().replace('_', ' ')}, null, null,
                permitted(ManagementFlag.PAUSE, event -> {
                    this.farm.togglePause();
                    return true;
                }));

        ActionItems.create(this, "public", null, new String[]{"{public}"},
                () -> new String[]{String.valueOf(this.farm.hasFlag(FarmFlag.PUBLIC))}, null, null,
                permitted(ManagementFlag.PUBLIC, event -> {
                    // Toggles the flag by its current state.
                    if (this.farm.hasFlag(FarmFlag.PUBLIC)) {
                        this.farm.removeFlag(FarmFlag.PUBLIC);
                        this.farm.markDirty();
                    } else {
                        this.farm.addFlag(FarmFlag.PUBLIC);
                    }

                    return true;
                }));
    }

    /**
     * Wraps an action so the management permission is checked on every click, not once when the
     * button is built.
     */
    private Predicate<InventoryClickEvent> permitted(ManagementFlag flag, Predicate<InventoryClickEvent> action) {
        return event -> {
            if (this.farm.hasManagementPermission(this.player.getPlayer(), flag, false)) {
                return action.test(event);
            }

            // Refused clicks show the failure item and run no action.
            FailureMessage.send(this, "failure_noaccess", event);
            return false;
        };
    }
}
