// Stand-in for the Lands API (not the real plug-in): a land or nation level with its requirements.
package me.selsarel.lands.api.levels;

import java.util.ArrayList;
import java.util.List;

import me.selsarel.lands.api.levels.requirement.Requirement;

public class Level {
    public final List<Requirement> requirements = new ArrayList<>();

    public void addRequirement(Requirement requirement) { requirements.add(requirement); }
}
