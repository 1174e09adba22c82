// Stand-in for the Bukkit server API (not the real server): world effects.
package org.bukkit;

public enum Effect {
    MOBSPAWNER_FLAMES, SMOKE, STEP_SOUND, ENDER_SIGNAL, EXTINGUISH, BONE_MEAL_USE, CLICK1, CLICK2, BOW_FIRE, DOOR_TOGGLE, POTION_BREAK
}
