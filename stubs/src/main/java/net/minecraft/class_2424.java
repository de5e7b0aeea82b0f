// Stand-in for Minecraft's NetherPortal (intermediary class_2424): a portal shape in a frame.
package net.minecraft;

import java.util.Optional;
import java.util.stream.Stream;

public class class_2424 {
    /** The game's own frame rule: obsidian only. Read at every check. */
    private static final class_4970.class_4973 field_25883 =
        (state, world, pos) -> state.method_27852(class_2246.field_10540);

    private final class_2350.class_2351 axis;
    /** Lower corner of the opening; null when the frame does not form a portal. */
    private class_2338 field_11316;
    private int width;
    private int height;

    /** getNewPortal: the opening at pos along the given axis, else along the other one. */
    public static Optional<class_2424> method_30485(class_1936 world, class_2338 pos, class_2350.class_2351 axis) {
        class_2350.class_2351 other = axis == class_2350.class_2351.field_11048
            ? class_2350.class_2351.field_11051 : class_2350.class_2351.field_11048;
        return Stream.of(axis, other)
            .map(a -> new class_2424(world, pos, a))
            .filter(shape -> shape.field_11316 != null)
            .findFirst();
    }

    private class_2424(class_1936 world, class_2338 pos, class_2350.class_2351 axis) {
        this.axis = axis;
        int x = pos.method_10263();
        int y = pos.method_10264();
        int z = pos.method_10260();
        // Down to the bottom of the opening, then along it to one end.
        for (int i = 0; i < 21 && open(world, x, y - 1, z); i++) y--;
        for (int i = 0; i < 21 && open(world, x - dx(), y, z - dz()); i++) {
            x -= dx();
            z -= dz();
        }
        while (width <= 21 && open(world, x + width * dx(), y, z + width * dz())) width++;
        while (height <= 21 && open(world, x, y + height, z)) height++;
        if (width < 2 || width > 21 || height < 3 || height > 21) return;
        // The interior must be open and every block around it (corners aside) a frame block.
        for (int w = -1; w <= width; w++) {
            for (int h = -1; h <= height; h++) {
                boolean side = w == -1 || w == width;
                boolean end = h == -1 || h == height;
                if (side && end) continue;
                class_2338 p = new class_2338(x + w * dx(), y + h, z + w * dz());
                boolean ok = side || end
                    ? field_25883.test(world.method_8320(p), world, p)
                    : open(world, p.method_10263(), p.method_10264(), p.method_10260());
                if (!ok) return;
            }
        }
        field_11316 = new class_2338(x, y, z);
    }

    /** createPortal: fills the opening with portal blocks. */
    public void method_10363(class_1936 world) {
        for (int w = 0; w < width; w++) {
            for (int h = 0; h < height; h++) {
                class_2338 p = new class_2338(field_11316.method_10263() + w * dx(),
                    field_11316.method_10264() + h, field_11316.method_10260() + w * dz());
                world.method_8652(p, class_2246.field_10316.method_9564(), 18);
            }
        }
    }

    private int dx() {
        return axis == class_2350.class_2351.field_11048 ? 1 : 0;
    }

    private int dz() {
        return 1 - dx();
    }

    private static boolean open(class_1936 world, int x, int y, int z) {
        class_2680 state = world.method_8320(new class_2338(x, y, z));
        return state.method_26215() || state.method_27852(class_2246.field_10036);
    }
}
