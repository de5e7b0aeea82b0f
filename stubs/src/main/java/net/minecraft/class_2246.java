// Stand-in for Minecraft's Blocks (intermediary class_2246): the blocks the mod and the commands use.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_2246 {
    static final Map<String, class_2248> BY_NAME = new HashMap<>();

    public static final class_2248 field_10124 = new class_2248("air");
    public static final class_2248 STONE = new class_2248("stone");
    public static final class_2248 field_10540 = new class_2248("obsidian");
    public static final class_2248 field_38420 = new class_2248("reinforced_deepslate");
    public static final class_2248 field_10036 = new class_4770("fire");
    public static final class_2248 field_10316 = new class_2423("nether_portal");

    private class_2246() {}

    public static class_2248 byName(String name) {
        class_2248 block = BY_NAME.get(name);
        if (block == null) throw new IllegalArgumentException("unknown block " + name);
        return block;
    }
}
