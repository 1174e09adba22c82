// Stand-in for the Lands API (not the real plug-in): a nation of lands.
package me.selsarel.lands.api.nation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.selsarel.lands.api.land.Land;
import me.selsarel.lands.api.memberholder.MemberHolder;

public class Nation implements MemberHolder {
    public final List<Land> lands = new ArrayList<>();

    public Collection<Land> getLands() { return lands; }
}
