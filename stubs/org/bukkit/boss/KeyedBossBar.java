// Stand-in for the Bukkit server API (not the real server): a boss bar kept under a key.
package org.bukkit.boss;

import org.bukkit.Keyed;

public interface KeyedBossBar extends BossBar, Keyed {
}
