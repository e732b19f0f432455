// Stand-in for DataFixerUpper's Codec as Minecraft 1.20.1 uses it (not shipped): reads a value from data.
package com.mojang.serialization;

import com.google.gson.JsonElement;

@FunctionalInterface
public interface Codec<A> {
    /**
     * Returns the value itself, unlike DataFixerUpper's Codec, which parses with DynamicOps into a
     * DataResult.
     */
    A parse(JsonElement json);
}
