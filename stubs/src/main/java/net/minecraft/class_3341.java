// Stand-in for Minecraft's BlockBox (intermediary class_3341): a box of blocks.
package net.minecraft;

public record class_3341(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
    public int method_35416() {
        return minY;
    }

    public int method_35419() {
        return maxY;
    }
}
