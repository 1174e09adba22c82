// Stand-in for the Bukkit server API (not the real server): kinds of trees that grow.
package org.bukkit;

public enum TreeType {
    TREE
}
