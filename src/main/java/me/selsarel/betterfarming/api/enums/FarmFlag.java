/*
 * Holds one flag, PUBLIC; getById matches its id ignoring case and returns null for any other
 * string.
 */
package me.selsarel.betterfarming.api.enums;

public enum FarmFlag {
    PUBLIC("public");

    public final String id;

    FarmFlag(String id) {
        this.id = id;
    }

    public static FarmFlag getById(String id) {
        for (FarmFlag flag : values()) {
            if (flag.id.equalsIgnoreCase(id)) {
                return flag;
            }
        }

        return null;
    }
}
