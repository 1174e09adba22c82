// Stand-in for Mojang's authlib (not the real library): a player profile with its properties.
package com.mojang.authlib;

import java.util.UUID;

import com.mojang.authlib.properties.PropertyMap;

public record GameProfile(UUID id, String name, PropertyMap getProperties) {

    public GameProfile(UUID id, String name) { this(id, name, new PropertyMap()); }
}
