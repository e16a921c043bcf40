// Stand-in for Forge 47: ForgeConfigSpec, to run the mod here.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import org.apache.commons.lang3.tuple.Pair;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    /** Loading with no file on disk: every value back to its default. */
    public void reset() { values.forEach(v -> v.value = null); }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        /**
         * The lines are dropped, while Forge writes them into the config file.
         */
        public Builder comment(String... lines) { return this; }

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V v) {
            values.add(v);
            return v;
        }

        private String path(String key) { return section.isEmpty() ? key : String.join(".", section) + "." + key; }

        public <T> ConfigValue<T> define(String key, T def) {
            return add(new ConfigValue<>(path(key), () -> def, o -> o != null && def.getClass().isInstance(o)));
        }

        public BooleanValue define(String key, boolean def) {
            return add(new BooleanValue(path(key), def));
        }

        public IntValue defineInRange(String key, int def, int min, int max) {
            return add(new IntValue(path(key), def, min, max));
        }

        public DoubleValue defineInRange(String key, double def, double min, double max) {
            return add(new DoubleValue(path(key), def, min, max));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String key, V def) {
            return add(new EnumValue<>(path(key), def));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(List<String> key, Supplier<List<? extends T>> def,
                                                                      Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path(String.join(".", key)), def,
                    o -> o instanceof List<?> l && l.stream().allMatch(elementValidator)));
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T section = consumer.apply(this);
            return Pair.of(section, new ForgeConfigSpec(List.copyOf(values)));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final String path;
        private final Supplier<T> def;
        private final Predicate<Object> valid;
        private T value;

        ConfigValue(String path, Supplier<T> def, Predicate<Object> valid) {
            this.path = path;
            this.def = def;
            this.valid = valid;
        }

        @Override
        public T get() { return value != null ? value : def.get(); }

        /** Changes the setting, as editing the config file would; values the spec rejects throw. */
        public void set(T v) {
            // An invalid value throws here, while Forge's set stores it without this check.
            if (!valid.test(v)) throw new IllegalArgumentException(path + " rejects " + v);
            value = v;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean def) { super(path, () -> def, o -> o instanceof Boolean); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int def, int min, int max) {
            super(path, () -> def, o -> o instanceof Integer i && i >= min && i <= max);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double def, double min, double max) {
            super(path, () -> def, o -> o instanceof Double d && d >= min && d <= max);
        }
    }

    public static class EnumValue<V extends Enum<V>> extends ConfigValue<V> {
        EnumValue(String path, V def) { super(path, () -> def, def.getDeclaringClass()::isInstance); }
    }
}
