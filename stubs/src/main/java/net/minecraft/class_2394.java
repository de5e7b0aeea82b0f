// Stand-in for Minecraft's ParticleEffect (intermediary class_2394): a particle kind by name.
package net.minecraft;

public record class_2394(String name) {
}
