// Stand-in for the SuperiorSkyblock API (not the real plug-in): an island privilege, looked up by name.
package com.bgsoftware.superiorskyblock.api.island;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IslandPrivilege {
    private static final Map<String, IslandPrivilege> BY_NAME = new ConcurrentHashMap<>();

    public static IslandPrivilege getByName(String name) { return BY_NAME.computeIfAbsent(name.toUpperCase(Locale.ROOT), key -> new IslandPrivilege()); }
}
