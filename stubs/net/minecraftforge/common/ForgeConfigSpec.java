// Stand-in for Forge's ForgeConfigSpec, backed by night-config's TOML file config: loading a file
// writes missing values with their comments and puts an out-of-range or wrongly typed value back
// to its default; save() writes the file.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    public boolean isLoaded() { return config != null; }

    /** The loader's part: reads the file, corrects it and keeps it as this spec's config. */
    public void load(Path file) {
        CommentedFileConfig c = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build();
        c.load();
        for (ConfigValue<?> v : values) {
            // An out-of-range integer goes back to its default here, whereas Forge clamps it to
            // the nearer bound; a value of the wrong type gets the default in both.
            if (!v.valid.test(c.get(v.path))) c.set(v.path, v.def);
            c.setComment(v.path, " " + v.comment);
        }
        c.save();
        config = c;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }

        public BooleanValue define(String path, boolean def) { return add(new BooleanValue(path, def, comment)); }

        public <T> ConfigValue<T> define(String path, T def) {
            return add(new ConfigValue<>(path, def, comment, def.getClass()::isInstance));
        }

        public IntValue defineInRange(String path, int def, int min, int max) {
            return add(new IntValue(path, def, comment, min, max));
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values));
            values.forEach(v -> v.spec = spec);
            return spec;
        }
    }

    public static class ConfigValue<T> {
        private final String path, comment;
        private final T def;
        private final Predicate<Object> valid;
        private ForgeConfigSpec spec;

        ConfigValue(String path, T def, String comment, Predicate<Object> valid) {
            this.path = path;
            this.def = def;
            this.comment = comment;
            this.valid = valid;
        }

        /**
         * Before load, spec.config is null, so this throws a NullPointerException, whereas Forge
         * throws an IllegalStateException for a config that is not loaded. Unlike Forge, the value
         * is read from the file config on every call and is not cached.
         */
        public T get() { return spec.config.get(path); }
        public T getDefault() { return def; }
        public void set(T value) { spec.config.set(path, value); }
        public void save() { spec.config.save(); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean def, String comment) { super(path, def, comment, Boolean.class::isInstance); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int def, String comment, int min, int max) {
            super(path, def, comment, v -> v instanceof Integer i && i >= min && i <= max);
        }
    }
}
