// Stand-in for Minecraft's BlockLocating (intermediary class_5459): the rectangle around a position.
package net.minecraft;

import java.util.function.Predicate;

public class class_5459 {
    /** Rectangle (class_5460): lower corner and extent along the two axes. */
    public record class_5460(class_2338 lowerLeft, int width, int height) {
    }

    /** getLargestRectangle: the positions that pass the predicate around center, along the two axes. */
    public static class_5460 method_30574(class_2338 center, class_2350.class_2351 primary, int primaryMax,
            class_2350.class_2351 secondary, int secondaryMax, Predicate<class_2338> predicate) {
        class_2338 corner = center;
        for (int i = 0; i < primaryMax && predicate.test(move(corner, primary, -1)); i++) corner = move(corner, primary, -1);
        for (int i = 0; i < secondaryMax && predicate.test(move(corner, secondary, -1)); i++) corner = move(corner, secondary, -1);
        int width = 0;
        while (width < primaryMax && predicate.test(move(corner, primary, width))) width++;
        int height = 0;
        while (height < secondaryMax && predicate.test(move(corner, secondary, height))) height++;
        return new class_5460(corner, width, height);
    }

    private static class_2338 move(class_2338 pos, class_2350.class_2351 axis, int n) {
        return new class_2338(pos.method_10263() + (axis == class_2350.class_2351.field_11048 ? n : 0),
            pos.method_10264() + (axis == class_2350.class_2351.field_11052 ? n : 0),
            pos.method_10260() + (axis == class_2350.class_2351.field_11051 ? n : 0));
    }
}
