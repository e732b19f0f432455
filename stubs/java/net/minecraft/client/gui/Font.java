// Stand-in for Minecraft 1.20.1's Font (not shipped): a full stop is 2 pixels wide and every other
// character 6, as most are in the game's font.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public int m_92852_(Component text) {
        return width(text.getString());
    }

    // The longest start of the text that fits in the width.
    public String m_92834_(String text, int width) {
        int length = 0;
        while (length < text.length() && width(text.substring(0, length + 1)) <= width) {
            length++;
        }
        return text.substring(0, length);
    }

    private static int width(String text) {
        return text.chars().map(character -> character == '.' ? 2 : 6).sum();
    }
}
