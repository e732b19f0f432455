// Stand-in for Minecraft 1.20.1's CycleButton (not shipped): a press moves to the next value.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    private final Function<T, Component> valueName;
    private final List<T> values;
    private final boolean displayOnlyValue;
    private T value;

    private CycleButton(int x, int y, int width, int height, Component name, Function<T, Component> valueName, List<T> values,
            T value, boolean displayOnlyValue) {
        super(x, y, width, height, name);
        this.valueName = valueName;
        this.values = values;
        this.value = value;
        this.displayOnlyValue = displayOnlyValue;
    }

    public static <T> Builder<T> m_168894_(Function<T, Component> valueName) {
        return new Builder<>(valueName);
    }

    public T m_168883_() {
        return value;
    }

    public void m_168892_(T value) {
        this.value = value;
    }

    public void onPress() {
        if (f_93623_) {
            // Always steps forward; the game's CycleButton steps backward while Shift is held and
            // then calls its value-change listener, which this stub lacks, and it leaves the
            // active check to input handling.
            value = values.get((values.indexOf(value) + 1) % values.size());
        }
    }

    @Override
    public Component getMessage() {
        Component shown = valueName.apply(value);
        return displayOnlyValue ? shown : Component.m_237113_(super.getMessage().getString() + ": " + shown.getString());
    }

    public static class Builder<T> {
        private final Function<T, Component> valueName;
        private List<T> values;
        private T initialValue;
        private boolean displayOnlyValue;

        private Builder(Function<T, Component> valueName) {
            this.valueName = valueName;
        }

        public Builder<T> m_168961_(T[] values) {
            this.values = List.of(values);
            return this;
        }

        public Builder<T> m_168948_(T initialValue) {
            this.initialValue = initialValue;
            return this;
        }

        public Builder<T> m_168929_() {
            this.displayOnlyValue = true;
            return this;
        }

        public CycleButton<T> m_168930_(int x, int y, int width, int height, Component name) {
            return new CycleButton<>(x, y, width, height, name, valueName, values, initialValue == null ? values.get(0) : initialValue,
                    displayOnlyValue);
        }
    }
}
