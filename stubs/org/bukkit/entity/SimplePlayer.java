// Stand-in for the Bukkit server API (not the real server): a player of the stand-in server; what it is sent is recorded and printed with its name before it.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.SimpleInventory;
import org.bukkit.inventory.SimplePlayerInventory;

public class SimplePlayer extends SimpleLivingEntity implements Player {
    private final Server server;
    private final String name;
    private final PlayerInventory inventory = new SimplePlayerInventory(this);
    private final Inventory crafting = new SimpleInventory(this, InventoryType.CRAFTING, 5, "Crafting");
    private final List<String> received = new ArrayList<>();
    private final InventoryView craftingView;
    private InventoryView view;
    private ItemStack cursor;
    private String displayName;
    private boolean sneaking;
    private boolean online = true;

    public SimplePlayer(Server server, String name, UUID uuid, Location location) {
        super(EntityType.PLAYER, location, uuid);
        this.server = server;
        this.name = name;
        this.displayName = name;
        this.craftingView = new View(crafting, "Crafting");
        this.view = craftingView;
    }

    public void receive(String kind, String text) {
        String line = kind == null ? text : "(" + kind + ") " + text;
        synchronized (received) {
            received.add(line);
        }
        server.print("[" + name + "] " + ChatColor.stripColor(line));
    }

    public List<String> getReceived() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void clearReceived() {
        synchronized (received) {
            received.clear();
        }
    }

    public void setOnline(boolean online) { this.online = online; }

    @Override public String getName() { return name; }
    @Override public void sendMessage(String message) { if (message != null) receive(null, message); }
    @Override public boolean isOp() { return server.isOp(getUniqueId()); }
    @Override public void setOp(boolean op) { server.setOp(getUniqueId(), op); }
    @Override public boolean hasPermission(String permission) { return server.hasPermission(this, permission); }
    @Override public java.util.Set<org.bukkit.permissions.PermissionAttachmentInfo> getEffectivePermissions() { return server.getEffectivePermissions(this); }
    @Override public String getDisplayName() { return displayName; }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        // The fade times are ignored, and title and subtitle are recorded as one line instead of
        // being shown on a client screen.
        receive("title", (title == null ? "" : title) + " | " + (subtitle == null ? "" : subtitle));
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Only the sound's name is recorded; the location, volume and pitch are ignored, whereas
        // the server plays the sound for the client at that spot.
        receive("sound", sound.name());
    }

    @Override public boolean isSneaking() { return sneaking; }
    @Override public void setSneaking(boolean sneak) { this.sneaking = sneak; }

    @Override
    public boolean performCommand(String command) { return server.dispatchCommand(this, command); }

    @Override
    public void chat(String message) { server.chat(this, message); }

    /**
     * This does nothing in the stub, while on the server it sends the player's whole inventory to
     * the client again.
     */
    @Override public void updateInventory() { }
    @Override public boolean isOnline() { return online; }
    @Override public boolean hasPlayedBefore() { return server.hasPlayedBefore(getUniqueId()); }
    @Override public boolean isPersistent() { return false; }

    @Override public PlayerInventory getInventory() { return inventory; }
    @Override public InventoryView getOpenInventory() { return view; }

    @Override
    public ItemStack getItemOnCursor() { return cursor == null ? new ItemStack(Material.AIR, 0) : cursor; }

    @Override
    public void setItemOnCursor(ItemStack item) { this.cursor = item == null || item.getType().isAir() ? null : item.clone(); }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        if (view != craftingView) closeInventory();
        String title = inventory instanceof SimpleInventory s ? s.getTitle() : inventory.getType().getDefaultTitle();
        view = new View(inventory, title);
        receive("menu", "opened '" + ChatColor.stripColor(title) + "' (" + inventory.getSize() + " slots)");
        return view;
    }

    @Override
    public Player.Spigot spigot() {
        return new Player.Spigot() {
            @Override
            public void sendMessage(ChatMessageType position, BaseComponent... components) {
                receive(position == ChatMessageType.ACTION_BAR ? "action bar" : null, BaseComponent.toLegacyText(components));
            }
        };
    }

    @Override
    public void closeInventory() {
        if (view == craftingView) return;
        InventoryView closing = view;
        server.getPluginManager().callEvent(new InventoryCloseEvent(closing));
        if (view == closing) view = craftingView;
        if (cursor != null) {
            for (ItemStack rest : inventory.addItem(cursor).values()) getWorld().dropItemNaturally(getLocation(), rest);
            cursor = null;
        }
        receive("menu", "closed '" + ChatColor.stripColor(closing.getTitle()) + "'");
    }

    private final class View extends InventoryView {
        private final Inventory top;
        private final String title;

        View(Inventory top, String title) {
            this.top = top;
            this.title = title;
        }

        @Override public Inventory getTopInventory() { return top; }
        @Override public Inventory getBottomInventory() { return inventory; }
        @Override public HumanEntity getPlayer() { return SimplePlayer.this; }
        @Override public InventoryType getType() { return top.getType(); }
        @Override public String getTitle() { return title; }
    }
}
