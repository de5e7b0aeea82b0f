// Stand-in for Minecraft's ServerWorld (intermediary class_3218): a world of the server, with its
// chunks' structure starts and its portal forcer.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public final class_1946 portalForcer = new class_1946(this);
    private final MinecraftServer server;
    private final Map<List<Integer>, class_2791> chunks = new HashMap<>();

    public class_3218(MinecraftServer server, class_5321<class_1937> key, int bottomY, int height) {
        super(key, bottomY, height);
        this.server = server;
    }

    public MinecraftServer method_8503() {
        return server;
    }

    /**
     * The status is ignored here and a chunk not yet held is created empty, with no starts;
     * Minecraft's loads or generates the chunk up to that status.
     */
    public class_2791 method_22342(int x, int z, class_2806 status) {
        return chunks.computeIfAbsent(List.of(x, z), k -> new class_2791());
    }

    /**
     * locateStructure: the nearest start of a structure of the tag within radius chunks, at its
     * chunk's corner with y 0; null if there is none.
     */
    public class_2338 method_8487(class_6862<class_3195> tag, class_2338 pos, int radius, boolean skipReferenced) {
        // skipReferenced is ignored here and only chunks already held in this map are searched;
        // Minecraft's finds starts through the chunk generator's placements.
        Set<class_2960> members = members(tag);
        class_1923 centre = new class_1923(pos);
        class_2338 nearest = null;
        long best = Long.MAX_VALUE;
        for (Map.Entry<List<Integer>, class_2791> chunk : chunks.entrySet()) {
            long dx = chunk.getKey().get(0) - centre.field_9181;
            long dz = chunk.getKey().get(1) - centre.field_9180;
            if (Math.max(Math.abs(dx), Math.abs(dz)) > radius || dx * dx + dz * dz >= best) continue;
            if (chunk.getValue().method_12016().keySet().stream().anyMatch(s -> members.contains(s.id()))) {
                best = dx * dx + dz * dz;
                nearest = new class_2338(chunk.getKey().get(0) << 4, 0, chunk.getKey().get(1) << 4);
            }
        }
        return nearest;
    }

    /** The tag's members, read from data/NS/tags/REGISTRY/PATH.json on the class path. */
    private Set<class_2960> members(class_6862<class_3195> tag) {
        String file = "data/" + tag.id().namespace() + "/tags/" + tag.registry().method_29177().path()
            + "/" + tag.id().path() + ".json";
        Set<class_2960> members = new HashSet<>();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(file)) {
            if (in == null) return members;
            JsonElement json = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (JsonElement value : json.getAsJsonObject().getAsJsonArray("values")) {
                members.add(class_2960.parse(value.getAsString()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return members;
    }
}
