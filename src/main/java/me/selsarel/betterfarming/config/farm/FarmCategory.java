/*
 * The two kinds of farm: crop and tree.
 */
package me.selsarel.betterfarming.config.farm;

public enum FarmCategory {
    CROP,
    TREE
}
