// Stand-in for NeoForge 21.1 (served by no registry): config values defined by a builder, read from
// and saved to a TOML file with night-config. A missing or invalid value goes back to its default
// and the file is saved with the comments.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig config;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        values.forEach(value -> value.spec = this);
    }

    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        config = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().build();
        config.load();
        for (ConfigValue<?> value : values) {
            value.load(config);
        }
        config.save();
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        String comment;

        public Builder push(String path) {
            currentPath.add(path);
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public Builder comment(String... comment) {
            this.comment = " " + String.join("\n ", comment);
            return this;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            // A number outside the range is reset to the default when the file loads here, whereas
            // NeoForge corrects it by clamping to min or max.
            return add(new IntValue(fullPath(List.of(path)), () -> defaultValue,
                    o -> o instanceof Number n && n.longValue() >= min && n.longValue() <= max));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(List<String> path,
                Supplier<List<? extends T>> defaultSupplier, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(fullPath(path), defaultSupplier,
                    o -> o instanceof List<?> list && list.stream().allMatch(elementValidator)));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }

        private List<String> fullPath(List<String> path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(path);
            return full;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            value.comment = comment;
            comment = null;
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final Supplier<T> defaultSupplier;
        private final Predicate<Object> validator;
        String comment;
        ModConfigSpec spec;
        private T value;

        ConfigValue(List<String> path, Supplier<T> defaultSupplier, Predicate<Object> validator) {
            this.path = path;
            this.defaultSupplier = defaultSupplier;
            this.validator = validator;
            this.value = defaultSupplier.get();
        }

        /**
         * NeoForge throws here until the config has been loaded; this stub returns the default set
         * at construction instead, so a read before load does not fail.
         */
        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
            if (spec.config != null) {
                spec.config.set(path, value);
                // Unlike NeoForge, whose set only changes the value in memory and needs a separate
                // save call, this stub writes the file on every call once it is loaded.
                spec.config.save();
            }
        }

        @SuppressWarnings("unchecked")
        T fromFile(Object raw) {
            return (T) raw;
        }

        private void load(CommentedFileConfig config) {
            Object raw = config.get(path);
            if (validator.test(raw)) {
                value = fromFile(raw);
            } else {
                value = defaultSupplier.get();
                config.set(path, value);
            }
            if (comment != null) config.setComment(path, comment);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, Supplier<Integer> defaultSupplier, Predicate<Object> validator) {
            super(path, defaultSupplier, validator);
        }

        @Override
        Integer fromFile(Object raw) {
            return ((Number) raw).intValue();
        }
    }
}
