// Stand-in for Minecraft's Direction (intermediary class_2350): only its Axis (class_2351).
package net.minecraft;

public class class_2350 {
    public enum class_2351 {
        field_11048("x"),
        field_11052("y"),
        field_11051("z");

        private final String name;

        class_2351(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
