// Stand-in for Minecraft 1.20.1's AbstractWidget (not shipped): bounds, a message, whether it is
// active, a tooltip; it draws its message.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    private final Component message;
    public boolean f_93623_ = true;
    private Tooltip tooltip;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    public Tooltip getTooltip() {
        return tooltip;
    }

    public void m_257544_(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public void render(GuiGraphics graphics, Font font) {
        // Draws only the message at a fixed inset; game buttons also draw a background and centre
        // the text.
        graphics.m_280614_(font, getMessage(), x + 4, y + 6, f_93623_ ? 0xFFFFFF : 0xA0A0A0, true);
    }
}
