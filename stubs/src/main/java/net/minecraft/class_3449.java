// Stand-in for Minecraft's StructureStart (intermediary class_3449): a start placed with its pieces.
package net.minecraft;

public record class_3449(class_3195 structure, class_3341 box) {
    /** hasChildren: a placed start always has its pieces here. */
    public boolean method_16657() {
        return true;
    }

    public class_3341 method_14969() {
        return box;
    }
}
