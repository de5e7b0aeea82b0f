// Stand-in for Minecraft's PortalForcer (intermediary class_1946): finds the exit portal.
package net.minecraft;

import java.util.Comparator;
import java.util.Optional;

public class class_1946 {
    private final class_3218 field_9286;

    public class_1946(class_3218 world) {
        field_9286 = world;
    }

    /** The nearest nether portal block within 128 blocks (16 into the Nether), or empty. */
    public Optional<class_2338> method_30483(class_2338 pos, boolean destIsNether, class_2784 border) {
        int range = destIsNether ? 16 : 128;
        return field_9286.blocks.entrySet().stream()
            .filter(e -> e.getValue().method_27852(class_2246.field_10316))
            .map(e -> e.getKey())
            .filter(p -> Math.abs(p.method_10263() - pos.method_10263()) <= range
                && Math.abs(p.method_10260() - pos.method_10260()) <= range)
            .min(Comparator.comparingLong(p -> distance(p, pos)));
    }

    private static long distance(class_2338 a, class_2338 b) {
        long dx = a.method_10263() - b.method_10263();
        long dy = a.method_10264() - b.method_10264();
        long dz = a.method_10260() - b.method_10260();
        return dx * dx + dy * dy + dz * dz;
    }
}
