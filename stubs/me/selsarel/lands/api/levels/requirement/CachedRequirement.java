// Stand-in for the Lands API (not the real plug-in): a requirement whose value a land caches.
package me.selsarel.lands.api.levels.requirement;

import java.util.List;

import me.selsarel.lands.api.land.Land;
import me.selsarel.lands.api.memberholder.MemberHolder;

import org.bukkit.plugin.Plugin;

public abstract class CachedRequirement extends Requirement {

    public CachedRequirement(Plugin plugin, String name, String title, List<String> description, float required, String requiredDisplay) {
        super(plugin, name, title, description, required, requiredDisplay);
    }

    public abstract float retrieveValue(MemberHolder memberHolder);

    /** A land's value is read from its cache. */
    @Override
    public float getValue(MemberHolder memberHolder) {
        return memberHolder instanceof Land land ? land.getCachedRequirement(getName()) : retrieveValue(memberHolder);
    }
}
