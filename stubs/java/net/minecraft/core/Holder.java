// Stand-in for Minecraft 1.20.1's Holder (not shipped): a registered value with its key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public final class Holder<T> {
    private final ResourceKey<T> key;
    private final T value;

    public Holder(ResourceKey<T> key, T value) {
        this.key = key;
        this.value = value;
    }

    public boolean m_203565_(ResourceKey<T> other) {
        return key.equals(other);
    }

    public ResourceKey<T> key() {
        return key;
    }

    public T value() {
        return value;
    }
}
