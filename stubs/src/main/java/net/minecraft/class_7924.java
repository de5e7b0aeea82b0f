// Stand-in for Minecraft's RegistryKeys (intermediary class_7924): only the structure registry.
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_3195> field_41246 =
        new class_5321<>(class_2960.method_60655("minecraft", "worldgen/structure"));

    private class_7924() {}
}
