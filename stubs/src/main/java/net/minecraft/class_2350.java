// Stand-in for Minecraft's Direction (intermediary class_2350): only its Axis (class_2351).
package net.minecraft;

public class class_2350 {
    public enum class_2351 {
        field_11048, // X
        field_11052, // Y
        field_11051  // Z
    }
}
