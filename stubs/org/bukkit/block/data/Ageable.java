// Stand-in for the Bukkit server API (not the real server): block data with a growth age (crops).
package org.bukkit.block.data;

public interface Ageable extends BlockData {
    int getAge();

    void setAge(int age);

    int getMaximumAge();
}
