// Stand-in for Minecraft's Chunk (intermediary class_2791): only its structure starts.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2791 {
    private final Map<class_3195, class_3449> starts = new HashMap<>();

    public Map<class_3195, class_3449> method_12016() {
        return starts;
    }
}
