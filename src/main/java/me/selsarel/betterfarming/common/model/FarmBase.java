/*
 * Keeps a farm's owner and a uuid-to-Role map, and decides membership and permission. Member lists
 * are read from JSON and written back in JSON object form. trust and untrust change the map and
 * then call markDirty, which subclasses implement. refresh and tryRemove assume the object is a
 * FarmImpl.
 */
package me.selsarel.betterfarming.common.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.selsarel.betterfarming.api.enums.ManagementFlag;
import me.selsarel.betterfarming.api.enums.RoleSetting;
import me.selsarel.betterfarming.farm2.FarmImpl;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.Nullable;

/**
 * The owner of a farm and its members with their roles. Members may use the farm; trusted members
 * may also manage it, except deleting it and setting roles.
 */
public abstract class FarmBase {
    protected final UUID owner;
    /**
     * The owner is checked separately, so the owner need not appear in this map.
     */
    protected final Map<UUID, Role> trusted;

    protected FarmBase(UUID owner, Map<UUID, Role> trusted) {
        this.owner = owner;
        this.trusted = trusted;
    }

    /**
     * Reads [{"uuid": "...", "role": "MEMBER"}, ...]; a plain uuid string is a member.
     */
    public static Map<UUID, Role> parseTrusted(@Nullable JsonArray array) {
        Map<UUID, Role> trusted = new ConcurrentHashMap<>();
        if (array == null) {
            return trusted;
        }

        for (JsonElement element : array) {
            if (element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                trusted.put(UUID.fromString(object.get("uuid").getAsString()), Role.valueOf(object.get("role").getAsString()));
            } else {
                // Older plain-string entries load as MEMBER.
                trusted.put(UUID.fromString(element.getAsString()), Role.MEMBER);
            }
        }

        return trusted;
    }

    /**
     * Always writes the object form, so plain-string entries are rewritten as objects on the next
     * save.
     */
    public JsonArray serializeTrusted() {
        JsonArray array = new JsonArray();
        this.trusted.forEach((uuid, role) -> {
            JsonObject object = new JsonObject();
            object.addProperty("uuid", uuid.toString());
            object.addProperty("role", role.name());
            array.add(object);
        });

        return array;
    }

    public UUID getOwner() {
        return this.owner;
    }

    public Set<UUID> getTrusted() {
        // Returns the map's live key set, so later trust or untrust calls show through it.
        return this.trusted.keySet();
    }

    public boolean isMember(UUID uuid) {
        return this.owner.equals(uuid) || this.trusted.containsKey(uuid);
    }

    public boolean isTrustedMember(UUID uuid) {
        // A MEMBER role is not enough here; only the owner or a TRUSTED entry passes.
        return this.owner.equals(uuid) || this.trusted.get(uuid) == Role.TRUSTED;
    }

    @Nullable
    public Role getRole(UUID uuid) {
        // Returns null for the owner unless the owner was also added to the map.
        return this.trusted.get(uuid);
    }

    public void trust(UUID uuid, Role role) {
        this.trusted.put(uuid, role);
        markDirty();
    }

    public boolean untrust(UUID uuid) {
        // markDirty runs even when the uuid was absent and nothing was removed.
        boolean removed = this.trusted.remove(uuid) != null;
        markDirty();
        return removed;
    }

    /**
     * With personalOnly, the bypass permissions don't count.
     */
    public boolean hasActionPermission(Player player, RoleSetting setting, boolean personalOnly) {
        // Any member passes for every setting, whatever the role; otherwise the setting's bypass
        // permission counts unless personalOnly is set.
        return isMember(player.getUniqueId()) || (!personalOnly && player.hasPermission(setting.getBypassPermission()));
    }

    public boolean hasManagementInfoPermission(Player player, ManagementFlag flag, boolean personalOnly) {
        UUID uuid = player.getUniqueId();
        if (this.owner.equals(uuid)) {
            return true;
        }

        // TRUSTED members get every management flag except DELETE and PLAYER_SETROLE, which stay
        // with the owner or a bypass.
        if (this.trusted.get(uuid) == Role.TRUSTED && flag != ManagementFlag.DELETE && flag != ManagementFlag.PLAYER_SETROLE) {
            return true;
        }

        return !personalOnly && player.hasPermission(flag.getBypassPermission());
    }

    public abstract void markDirty();

    /**
     * FarmData's members for FarmImpl: a new crop scan, and taking the farm out of its world.
     */
    public void refresh() {
        ((FarmImpl) this).refreshCrops();
    }

    /**
     * Always returns true. With removeAll, the farm also leaves the world's tick queue and farm
     * store.
     */
    public boolean tryRemove(boolean fromMap, boolean removeAll) {
        FarmImpl farm = (FarmImpl) this;
        farm.farmWorld.removeFarm(farm, fromMap);
        if (removeAll) {
            farm.farmWorld.getTickQueue().remove(farm);
            farm.farmWorld.getFarmStore().remove(farm);
        }

        return true;
    }

    public enum Role {
        MEMBER,
        TRUSTED
    }
}
