// Stand-in for Minecraft's server: an Overworld and a Nether, and commands read from standard input,
// one a line, answered on standard output. No network, players, terrain or rendering.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2784;
import net.minecraft.class_2806;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3341;
import net.minecraft.class_3449;

public class MinecraftServer {
    /**
     * The thread that constructs the server, which from main is the one running every command;
     * Minecraft's server runs its ticks on a thread of its own.
     */
    private final Thread thread = Thread.currentThread();
    private final class_3218 overworld = new class_3218(this, class_1937.field_25179, -64, 384);
    private final class_3218 nether = new class_3218(this, class_1937.field_25180, 0, 256);
    private class_3218 world = overworld;

    /** getThread: the thread that runs the server. */
    public Thread method_3777() {
        return thread;
    }

    /**
     * Minecraft launches its dedicated server from a separate entry class that starts a tick loop;
     * this one only reads commands and runs each in turn on the calling thread.
     */
    public static void main(String[] args) throws IOException {
        MinecraftServer server = new MinecraftServer();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank()) continue;
            try {
                System.out.println(server.execute(line.trim().split("\\s+")));
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
    }

    private String execute(String[] a) {
        switch (a[0]) {
            case "dimension":
                world = a[1].equals("the_nether") ? nether : overworld;
                return "in " + world.method_27983().method_29177();
            case "setblock":
                return fill(pos(a, 1), pos(a, 1), a[4]);
            case "fill":
                return fill(pos(a, 1), pos(a, 4), a[7]);
            case "get":
                return world.method_8320(pos(a, 1)).toString();
            case "structure": {
                class_2338 min = pos(a, 2);
                class_2338 max = pos(a, 5);
                class_3195 structure = new class_3195(class_2960.parse(a[1]));
                class_3341 box = new class_3341(min.method_10263(), min.method_10264(), min.method_10260(),
                    max.method_10263(), max.method_10264(), max.method_10260());
                int cx = min.method_10263() >> 4;
                int cz = min.method_10260() >> 4;
                world.method_22342(cx, cz, class_2806.field_16423).method_12016().put(structure, new class_3449(structure, box));
                return "placed " + structure.id() + " in chunk " + cx + " " + cz;
            }
            case "travel":
                return travel(pos(a, 1), a.length > 4 && a[4].equals("async"));
            case "tick": {
                class_2338 pos = pos(a, 1);
                world.particles.clear();
                world.method_8320(pos).method_26204().method_9496(world.method_8320(pos), world, pos, world.method_8409());
                return world.particles.size() + " particle(s)" + world.particles.stream().map(p -> "\n" + p).reduce("", String::concat);
            }
            default:
                return "unknown command " + a[0];
        }
    }

    private String fill(class_2338 from, class_2338 to, String name) {
        class_2680 state = class_2246.byName(name).method_9564();
        int count = 0;
        for (int x = Math.min(from.method_10263(), to.method_10263()); x <= Math.max(from.method_10263(), to.method_10263()); x++) {
            for (int y = Math.min(from.method_10264(), to.method_10264()); y <= Math.max(from.method_10264(), to.method_10264()); y++) {
                for (int z = Math.min(from.method_10260(), to.method_10260()); z <= Math.max(from.method_10260(), to.method_10260()); z++) {
                    world.method_8652(new class_2338(x, y, z), state, 3);
                    count++;
                }
            }
        }
        return "set " + count + " block(s)";
    }

    /**
     * An entity arrives near pos in this world from the other one: the exit portal that the portal
     * forcer gives, asked from the server thread, or with async from another thread.
     */
    private String travel(class_2338 pos, boolean async) {
        class_3218 destination = world;
        Supplier<Optional<class_2338>> ask =
            () -> destination.portalForcer.method_30483(pos, destination == nether, new class_2784());
        Optional<class_2338> exit = async ? CompletableFuture.supplyAsync(ask).join() : ask.get();
        return exit.map(p -> "exit portal at " + p).orElse("no exit portal");
    }

    private static class_2338 pos(String[] a, int i) {
        return new class_2338(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }
}
