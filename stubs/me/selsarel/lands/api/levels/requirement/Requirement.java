// Stand-in for the Lands API (not the real plug-in): a level requirement with a target value.
package me.selsarel.lands.api.levels.requirement;

import java.util.List;

import me.selsarel.lands.api.memberholder.MemberHolder;

import org.bukkit.plugin.Plugin;

public abstract class Requirement {
    private final String name;
    public final String title;
    public final List<String> description;

    public Requirement(Plugin plugin, String name, String title, List<String> description, float required, String requiredDisplay) {
        this.name = name;
        this.title = title;
        this.description = description;
    }

    public abstract float getValue(MemberHolder memberHolder);
    public abstract String getProgressDisplay(MemberHolder memberHolder);
    public String getName() { return name; }
}
