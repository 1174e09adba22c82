/*
 * Lists the players trusted on a farm and lets the viewer change them, with each action guarded by
 * its own management flag. Subclasses supply membership, trust, the member limit and the click
 * check. The member list is a snapshot taken in load, and the page code of the base menu reads it
 * through getSize and fillSlot. Adding a member goes through chat: the menu closes, the answer
 * trusts the named player, and a finishing task reloads the list and reopens the menu.
 */
package me.selsarel.betterfarming.framework.gui.menu.list;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.selsarel.betterfarming.BetterFarming;
import me.selsarel.betterfarming.api.enums.ManagementFlag;
import me.selsarel.betterfarming.chat.input.ChatInput;
import me.selsarel.betterfarming.common.model.FarmBase;
import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.framework.gui.item.button.impl.ActionItems;
import me.selsarel.betterfarming.framework.gui.view.base.BaseMenu;
import me.selsarel.betterfarming.framework.player.BasePlayer;
import me.selsarel.betterfarming.gui.item.IndexedItem;
import me.selsarel.betterfarming.internal.item.handle.TaskHandle;
import me.selsarel.betterfarming.lib.gui.item.button.factory.FailureMessage;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The trusted members of a farm: "add" trusts a player named in chat (within the member limit), a
 * left click on a member switches its role (member, trusted), a right click untrusts. The last
 * constructor argument (null from its only caller) is kept for the caller's form and not used.
 */
public abstract class AbstractMemberMenu extends BaseMenu {
    protected final FarmBase farm;
    /**
     * Flag checked before a left click switches a member's role.
     */
    private final ManagementFlag roleFlag;
    /**
     * Flag checked before the add button asks for a new player.
     */
    private final ManagementFlag trustFlag;
    /**
     * Flag checked before a right click removes a member.
     */
    private final ManagementFlag untrustFlag;
    /**
     * Copy of the farm's trusted players made by load; the page indexes and the {members} count
     * both come from it, so they stay stale until load runs again.
     */
    private List<UUID> members;

    protected AbstractMemberMenu(String name, BasePlayer player, FarmBase farm, ManagementFlag roleFlag, ManagementFlag trustFlag, ManagementFlag untrustFlag, @Nullable BaseMenu parent) {
        super(name, player, player);
        this.farm = farm;
        this.roleFlag = roleFlag;
        this.trustFlag = trustFlag;
        this.untrustFlag = untrustFlag;
    }

    public abstract boolean isMember(UUID uuid);

    public abstract boolean canClick(UUID player, @NotNull InventoryClickEvent event);

    protected abstract int getMemberLimit();

    protected abstract boolean isTrusted(UUID uuid);

    @Override
    protected void load() {
        // A new list is built each time, so later changes on the farm do not show until refresh
        // calls load again.
        this.members = new ArrayList<>(this.farm.getTrusted());
    }

    @Override
    protected int getSize() {
        return this.members.size();
    }

    @Override
    protected void addButtons() {
        // The supplier fills {members} and {max} each time the item is drawn; with 3 members and a
        // limit of 5 they become 3 and 5.
        ActionItems.create(this, "add", null, new String[]{"{members}", "{max}"},
                () -> new String[]{String.valueOf(this.members.size()), String.valueOf(getMemberLimit())}, null, null, event -> {
            if (!allowed(this.trustFlag, event)) {
                return false;
            }

            // The limit is reached when the count equals it: with a limit of 5 and 5 members, the
            // click stops here with the limit message.
            if (this.members.size() >= getMemberLimit()) {
                FailureMessage.send(this, "failure_limit", event);
                return false;
            }

            // The handle carries two tasks for the input: one closes the player's inventory, the
            // other reloads the members and reopens this menu. The input handler decides when each
            // runs.
            TaskHandle handle = new TaskHandle(() -> this.player.getPlayer().closeInventory(), () -> {
                refresh();
                open();
            });
            BetterFarming.getInstance().getInputHandler().createInput(this.player, ChatInput.InputType.UUID, handle, input -> {
                UUID uuid = input.getUuid();
                // An answer naming a player who is already a member returns false and trusts no
                // one.
                if (isMember(uuid)) {
                    return false;
                }

                // A newly trusted player always starts with the MEMBER role; a left click in the
                // list switches it later.
                this.farm.trust(uuid, FarmBase.Role.MEMBER);
                return true;
            });
            // The add click itself always returns false; the list changes only through the chat
            // answer.
            return false;
        });
    }

    @Override
    protected void fillSlot(int slot, int index) {
        // The index comes from the base menu's page filling and is always below getSize, so it
        // lies within the snapshot.
        UUID uuid = this.members.get(index);
        IndexedItem.create(this, "object", slot, null, new String[]{"{player}", "{role}"},
                () -> new String[]{BetterFarmingPlugin.getInstance().getPlayerCache().getName(uuid), this.farm.getRole(uuid).name().toLowerCase()},
                null, null, event -> {
            // A right click untrusts and reloads the page, then falls through to return false; the
            // left-click branch returns true only after a role change.
            if (event.isRightClick()) {
                if (allowed(this.untrustFlag, event)) {
                    this.farm.untrust(uuid);
                    refresh();
                }
            } else if (allowed(this.roleFlag, event)) {
                // The role toggles: a trusted player becomes MEMBER, anyone else becomes TRUSTED.
                this.farm.trust(uuid, isTrusted(uuid) ? FarmBase.Role.MEMBER : FarmBase.Role.TRUSTED);
                return true;
            }

            return false;
        });
    }

    /**
     * Both the subclass click check and the farm's management permission for the flag must pass.
     * When either fails, the no-access message is sent and the click returns false.
     */
    private boolean allowed(ManagementFlag flag, InventoryClickEvent event) {
        if (canClick(this.player.getUUID(), event) && this.farm.hasManagementInfoPermission(this.player.getPlayer(), flag, false)) {
            return true;
        }

        FailureMessage.send(this, "failure_noaccess", event);
        return false;
    }
}
