// Stand-in for Mojang's authlib (not the real library): a named profile property.
package com.mojang.authlib.properties;

public record Property(String name, String getValue) {
}
