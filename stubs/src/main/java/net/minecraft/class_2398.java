// Stand-in for Minecraft's ParticleTypes (intermediary class_2398).
package net.minecraft;

public final class class_2398 {
    public static final class_2394 field_22246 = new class_2394("soul_fire_flame");
    public static final class_2394 PORTAL = new class_2394("portal");

    private class_2398() {}
}
