// Stand-in for Minecraft 1.20.1's GuiGraphics (not shipped): no renderer; it records the text
// drawn, where and in which colour, so a screen can be read back.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final List<DrawnText> drawn = new ArrayList<>();

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        drawn.add(new DrawnText(text.getString(), centerX - font.m_92852_(text) / 2, y, color));
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        // dropShadow is ignored here, as nothing is drawn.
        drawn.add(new DrawnText(text.getString(), x, y, color));
        return x + font.m_92852_(text);
    }

    public List<DrawnText> drawn() {
        return drawn;
    }

    public record DrawnText(String text, int x, int y, int color) {
    }
}
