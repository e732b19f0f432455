// Stand-in for Minecraft 1.20.1's Minecraft client (not shipped): a window of a size, its font and
// the screen shown.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;

public class Minecraft {
    public final Font font = new Font();
    public final int width;
    public final int height;
    public Screen screen;

    public Minecraft(int width, int height) {
        this.width = width;
        this.height = height;
    }

    // Opens the screen at the window's size.
    public void m_91152_(Screen screen) {
        // Unlike the game, the screen being replaced is not told it is removed.
        this.screen = screen;
        if (screen != null) {
            screen.init(this, width, height);
        }
    }
}
