// Stand-in for Minecraft's NetherPortalBlock (intermediary class_2423): its display particles.
package net.minecraft;

public class class_2423 extends class_2248 {
    public class_2423(String name) {
        super(name);
    }

    /** randomDisplayTick: a few portal particles in the block, some horizontally faster than 0.35. */
    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        for (int i = 0; i < 4; i++) {
            world.method_8406(class_2398.PORTAL,
                pos.method_10263() + random.nextDouble(),
                pos.method_10264() + random.nextDouble(),
                pos.method_10260() + random.nextDouble(),
                random.nextDouble() - 0.5, random.nextDouble() - 0.5, random.nextDouble() - 0.5);
        }
    }
}
