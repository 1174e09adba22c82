// Stand-in for the Lands API (not the real plug-in): the levels with their config sections.
package me.selsarel.lands.api.levels;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.selsarel.lands.api.levels.requirement.CachedRequirement;

import org.bukkit.configuration.ConfigurationSection;

public class LevelsHandler {
    public final Map<Level, ConfigurationSection> landSection = new LinkedHashMap<>();
    public final Map<Level, ConfigurationSection> nationSection = new LinkedHashMap<>();
    public final List<CachedRequirement> cachedLandRequirements = new ArrayList<>();

    public Map<Level, ConfigurationSection> getLandSection() { return landSection.isEmpty() ? null : landSection; }
    public Map<Level, ConfigurationSection> getNationSection() { return nationSection.isEmpty() ? null : nationSection; }
    public void registerCachedLandRequirement(CachedRequirement requirement) { cachedLandRequirements.add(requirement); }
}
