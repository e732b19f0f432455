// Stand-in for Forge 47's ForgeConfigSpec (not shipped), backed by night-config: the host hands
// it the loaded file, where a value that is missing or fails its check is reset to its default,
// every value gets its comment, and the file is written back when anything changed.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public void acceptConfig(CommentedFileConfig config) {
        this.config = config;
        boolean changed = false;
        for (ConfigValue<?> value : values) {
            if (!value.validator.test(config.get(value.path))) {
                config.set(value.path, value.stored(value.defaultValue));
                changed = true;
            }
            if (!value.comment.equals(config.getComment(value.path))) {
                config.setComment(value.path, value.comment);
                changed = true;
            }
        }
        if (changed) {
            save();
        }
    }

    public void save() {
        config.save();
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder push(String name) {
            currentPath.add(name);
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        // The key is for config screens built from the spec; the mod's own screen names its rows.
        public Builder translation(String key) {
            return this;
        }

        /**
         * The name becomes one path element here, dots included; Forge splits a dotted name into
         * nested sections.
         */
        public <T> ConfigValue<T> define(String name, T defaultValue, Predicate<Object> validator) {
            return add(new ConfigValue<>(path(name), defaultValue, validator, comment));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String name, V defaultValue) {
            return add(new EnumValue<>(path(name), defaultValue, comment));
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(values);
            values.forEach(value -> value.spec = spec);
            return spec;
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(currentPath);
            path.add(name);
            return path;
        }

        private <C extends ConfigValue<?>> C add(C value) {
            values.add(value);
            comment = "";
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private final String comment;
        private ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> validator, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.comment = comment;
        }

        public T get() {
            if (spec.config == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            }
            return read(spec.config.get(path));
        }

        public void set(T value) {
            spec.config.set(path, stored(value));
        }

        @SuppressWarnings("unchecked")
        T read(Object stored) {
            return (T) stored;
        }

        Object stored(Object value) {
            return value;
        }
    }

    // Kept in the file by name; a name outside the enum fails the check.
    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        private final Class<T> type;

        EnumValue(List<String> path, T defaultValue, String comment) {
            // Names are compared with case, so a name in other case fails and is reset to the
            // default; Forge's defineEnum accepts names in any case by default.
            super(path, defaultValue, value -> Arrays.stream(defaultValue.getDeclaringClass().getEnumConstants())
                    .anyMatch(constant -> constant.name().equals(value)), comment);
            this.type = defaultValue.getDeclaringClass();
        }

        @Override
        T read(Object stored) {
            return Enum.valueOf(type, (String) stored);
        }

        @Override
        Object stored(Object value) {
            return ((Enum<?>) value).name();
        }
    }
}
