/*
 * Builds farm items and decodes them through the item's persistent data container. createFarmItem
 * renders the configured "farm" item with its placeholders filled in for display. It then writes a
 * marker plus radius, interval, storage, owner, fuel and type id under keys from FarmingConfig.
 * getFarmData, getOwner and isFarmItem read those same keys back, so a key name changed on the
 * writing side must also change on the reading side. isFarmItem checks only the marker, while
 * getFarmData needs a type entry that the farm config recognises.
 */
package me.selsarel.betterfarming.farmitem;

import java.util.HashMap;
import java.util.Objects;
import java.util.UUID;

import me.selsarel.betterfarming.BetterFarming;
import me.selsarel.betterfarming.config.FarmingConfig;
import me.selsarel.betterfarming.farm.FarmType;
import me.selsarel.betterfarming.farm.Setting;
import me.selsarel.betterfarming.core.BetterFarmingPlugin;
import me.selsarel.betterfarming.internal.util.FieldReader;
import me.selsarel.betterfarming.internal.util.item.ItemCodecBase;
import me.selsarel.betterfarming.internal.util.item.ItemCodecs;
import me.selsarel.betterfarming.util.TimeUtils;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PersistentFarmItemCodec extends ItemCodecBase implements FarmItemCodec {

    public PersistentFarmItemCodec(ItemCodecs.Builder builder) {
        super(builder, builder.getNamespace());
    }

    /**
     * Every failure, including a missing class or field, is swallowed, so a caller cannot tell a
     * failed lookup from a stored value of "-1".
     */
    @NotNull
    public static String getCoordKey() {
        // reads the value of FarmCoord's "coord" field reflectively; "-1" if that fails
        try {
            return FieldReader.read(Class.forName("me.selsarel.betterfarming.api.interfaces.protection.FarmCoord").getField("coord"));
        } catch (Throwable ignored) {
            return "-1";
        }
    }

    @Override
    public ItemStack createFarmItem(FarmType farmType, @Nullable UUID owner, int radius, int interval, int storage, long fuel) {
        // Placeholders and values are matched by position, six each in the same order. A null
        // owner shows the "none" message, otherwise the cached player name. Interval and fuel are
        // shown as formatted durations, while the raw numbers are stored below.
        ItemStack stack = BetterFarming.itemConfig.getItem("farm").build(farmType.itemPath,
                new String[] {"{owner}", "{radius}", "{time}", "{storage}", "{fuel}", "{type}"}, new String[] {
                        owner == null ? BetterFarmingPlugin.getInstance().getMessages().get("none") : BetterFarmingPlugin.getInstance().getPlayerCache().getName(owner),
                        String.valueOf(radius), TimeUtils.formatDuration(interval),
                        String.valueOf(storage), TimeUtils.formatDuration(fuel), farmType.displayName},
                null, null);
        ItemMeta itemMeta = stack.getItemMeta();
        // If the built stack has no metadata this throws a NullPointerException with the message
        // "item meta null".
        PersistentDataContainer persistentDataContainer = Objects.requireNonNull(itemMeta, "item meta null").getPersistentDataContainer();
        FarmingConfig cfg = FarmingConfig.getInstance();
        // Only the presence of this entry matters, because isFarmItem tests for the key and never
        // reads the value 1.
        persistentDataContainer.set(cfg.getKey(), PersistentDataType.INTEGER, 1);
        persistentDataContainer.set(cfg.createKey("r"), PersistentDataType.INTEGER, radius);
        persistentDataContainer.set(cfg.createKey("i"), PersistentDataType.INTEGER, interval);
        persistentDataContainer.set(cfg.createKey("s"), PersistentDataType.INTEGER, storage);
        // A missing owner is stored as an empty string, which getOwner turns back into null.
        persistentDataContainer.set(cfg.createKey("o"), PersistentDataType.STRING, owner == null ? "" : owner.toString());
        persistentDataContainer.set(cfg.createKey("l"), PersistentDataType.LONG, fuel);
        persistentDataContainer.set(cfg.createKey("type"), PersistentDataType.STRING, farmType.id);
        // getItemMeta hands out a copy, so without writing it back the stack would carry none of
        // the keys.
        stack.setItemMeta(itemMeta);
        return stack;
    }

    @Override
    @Nullable
    public Object[] getFarmData(ItemMeta meta) {
        PersistentDataContainer persistentDataContainer = meta.getPersistentDataContainer();
        FarmingConfig cfg = FarmingConfig.getInstance();
        // Items without a type entry, including ones that carry only the marker, decode to null.
        if (!persistentDataContainer.has(cfg.createKey("type"), PersistentDataType.STRING)) {
            return null;
        }

        // A type id the farm config does not know, for example one removed from the config, also
        // makes the result null.
        FarmType farmType = BetterFarming.getInstance().getFarmConfig().getFarmType(persistentDataContainer.get(cfg.createKey("type"), PersistentDataType.STRING));
        if (farmType == null) {
            return null;
        }

        Long storedFuel = persistentDataContainer.get(cfg.createKey("l"), PersistentDataType.LONG);
        // A missing fuel entry decodes as 0.
        long fuel = storedFuel != null ? storedFuel : 0L;
        HashMap<Setting.SettingKey, Setting> settings = new HashMap<>();

        // The stored value is passed on even when it is null because the key is missing. A null
        // Setting simply leaves that key out, so the map can hold anywhere from zero to three
        // entries.
        Setting radius = farmType.getSetting(Setting.SettingKey.RADIUS, persistentDataContainer.get(cfg.createKey("r"), PersistentDataType.INTEGER));
        if (radius != null) {
            settings.put(Setting.SettingKey.RADIUS, radius);
        }

        Setting interval = farmType.getSetting(Setting.SettingKey.INTERVAL, persistentDataContainer.get(cfg.createKey("i"), PersistentDataType.INTEGER));
        if (interval != null) {
            settings.put(Setting.SettingKey.INTERVAL, interval);
        }

        Setting storage = farmType.getSetting(Setting.SettingKey.STORAGE, persistentDataContainer.get(cfg.createKey("s"), PersistentDataType.INTEGER));
        if (storage != null) {
            settings.put(Setting.SettingKey.STORAGE, storage);
        }

        // Callers must cast by position: index 0 is the FarmType, 1 is the HashMap of settings,
        // and 2 is the fuel boxed as a Long.
        return new Object[] {farmType, settings, fuel};
    }

    @Override
    @Nullable
    public UUID getOwner(ItemMeta meta) {
        String owner = meta.getPersistentDataContainer().get(FarmingConfig.getInstance().createKey("o"), PersistentDataType.STRING);
        // A non-empty string that is not a valid UUID makes UUID.fromString throw
        // IllegalArgumentException.
        return owner != null && !owner.isEmpty() ? UUID.fromString(owner) : null;
    }

    @Override
    public boolean isFarmItem(ItemMeta meta) {
        return meta.getPersistentDataContainer().has(FarmingConfig.getInstance().getKey(), PersistentDataType.INTEGER);
    }
}
