// Stand-in for Minecraft's AbstractFireBlock (intermediary class_4770): fire lights a portal frame.
package net.minecraft;

public class class_4770 extends class_2248 {
    public class_4770(String name) {
        super(name);
    }

    /** onBlockAdded: fire appearing in a frame of the Overworld or the Nether lights it. */
    @Override
    public void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {
        if (oldState.method_26204() instanceof class_4770) return;
        if (world.method_27983() != class_1937.field_25179 && world.method_27983() != class_1937.field_25180) return;
        class_2424.method_30485(world, pos, class_2350.class_2351.field_11048)
            .ifPresent(portal -> portal.method_10363(world));
    }
}
