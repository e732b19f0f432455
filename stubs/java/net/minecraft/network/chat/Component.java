// Stand-in for Minecraft 1.20.1's Component (not shipped): literal text, or a key translated on read.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public final class Component {
    private final String text;
    private final boolean translatable;

    private Component(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public static Component m_237115_(String key) {
        return new Component(key, true);
    }

    public static Component m_237113_(String text) {
        return new Component(text, false);
    }

    public String getString() {
        return translatable ? Language.getOrDefault(text) : text;
    }

    @Override
    public String toString() {
        // The game prints the component's structure, not its text.
        return getString();
    }
}
