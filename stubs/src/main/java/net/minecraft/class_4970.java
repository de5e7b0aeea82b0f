// Stand-in for Minecraft's AbstractBlock (intermediary class_4970).
package net.minecraft;

public abstract class class_4970 {
    /** onBlockAdded: called by the world when this block replaces another; nothing by default. */
    public void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {
    }

    /** ContextPredicate: a test of a block state at a position. */
    public interface class_4973 {
        boolean test(class_2680 state, class_1936 world, class_2338 pos);
    }
}
