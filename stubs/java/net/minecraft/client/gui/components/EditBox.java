// Stand-in for Minecraft 1.20.1's EditBox (not shipped): text kept to its maximum length and its
// filter, whether typed or set, with the responder told of each change.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = text -> true;
    private Consumer<String> responder;
    private int textColor = 0xE0E0E0;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            change(value.substring(0, maxLength));
        }
    }

    public void m_94153_(Predicate<String> filter) {
        this.filter = filter;
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    public void m_94144_(String text) {
        if (filter.test(text)) {
            change(text.length() > maxLength ? text.substring(0, maxLength) : text);
        }
    }

    public String m_94155_() {
        return value;
    }

    public void m_94202_(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    // Ticks blink the cursor of a focused box; the stand-in has no focus, so nothing changes.
    public void m_94120_() {
    }

    /**
     * Unlike the game, a character is taken without focus and always added at the end, not at a
     * cursor.
     */
    public void charTyped(char character) {
        String text = value + character;
        if (text.length() <= maxLength && filter.test(text)) {
            change(text);
        }
    }

    public void backspace() {
        if (!value.isEmpty()) {
            change(value.substring(0, value.length() - 1));
        }
    }

    private void change(String text) {
        value = text;
        if (responder != null) {
            responder.accept(text);
        }
    }

    @Override
    public void render(GuiGraphics graphics, Font font) {
        graphics.m_280614_(font, Component.m_237113_(value), x + 4, y + 6, textColor, true);
    }
}
