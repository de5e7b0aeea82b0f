// Stand-in for Minecraft's World (intermediary class_1937): blocks kept by position, air elsewhere.
// No terrain, entities or rendering.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class class_1937 implements class_1936 {
    public static final class_5321<class_1937> field_25179 =
        new class_5321<>(class_2960.method_60655("minecraft", "overworld"));
    public static final class_5321<class_1937> field_25180 =
        new class_5321<>(class_2960.method_60655("minecraft", "the_nether"));

    final Map<class_2338, class_2680> blocks = new HashMap<>();
    /** Particles added since the last read, one line each. */
    public final List<String> particles = new ArrayList<>();
    private final class_5321<class_1937> key;
    private final int bottomY;
    private final int height;
    private final class_5819 random = new class_5819(0);

    protected class_1937(class_5321<class_1937> key, int bottomY, int height) {
        this.key = key;
        this.bottomY = bottomY;
        this.height = height;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public int method_31607() {
        return bottomY;
    }

    public int method_31605() {
        return height;
    }

    public class_5819 method_8409() {
        return random;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    /** Sets the block; when it changes, the new block's onBlockAdded sees the old state. */
    @Override
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        class_2680 old = method_8320(pos);
        if (old == state) return false;
        pos = pos.method_10062();
        if (state.method_26215()) blocks.remove(pos); else blocks.put(pos, state);
        state.method_26204().method_9615(state, this, pos, old, false);
        return true;
    }

    public void method_8406(class_2394 particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(String.format(Locale.ROOT, "particle %s %.3f %.3f %.3f %.3f %.3f %.3f",
            particle.name(), x, y, z, dx, dy, dz));
    }
}
