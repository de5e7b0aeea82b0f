// Stand-in for Minecraft's Block (intermediary class_2248): a block with one state.
package net.minecraft;

public class class_2248 extends class_4970 {
    private final String name;
    private final class_2680 defaultState = new class_2680(this);

    public class_2248(String name) {
        this.name = name;
        class_2246.BY_NAME.put(name, this);
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    /** randomDisplayTick: nothing for a plain block. */
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
    }

    @Override
    public String toString() {
        return name;
    }
}
