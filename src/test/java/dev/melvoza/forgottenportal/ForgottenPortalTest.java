package dev.melvoza.forgottenportal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test starts the game as a user does: the loader stand-in, in a game directory, with commands
 * on standard input. The mod is woven and started by it.
 */
class ForgottenPortalTest {

    @TempDir Path jeu;

    /** The start's standard output and log, for these commands. */
    private String jouer(String... commandes) throws Exception {
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.launch.Launcher")
            .directory(jeu.toFile()).redirectErrorStream(true).start();
        try (OutputStream in = p.getOutputStream()) {
            in.write(String.join("\n", commandes).getBytes(StandardCharsets.UTF_8));
        }
        String sortie = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, p.waitFor(), sortie);
        return sortie;
    }

    /** A frame of the block along X, outer corner at x y z, and air inside. */
    private static String[] cadre(int x, int y, int z, int largeur, int hauteur, String bloc) {
        return new String[] {
            "fill " + x + " " + y + " " + z + " " + (x + largeur - 1) + " " + (y + hauteur - 1) + " " + z + " " + bloc,
            "fill " + (x + 1) + " " + (y + 1) + " " + z + " " + (x + largeur - 2) + " " + (y + hauteur - 2) + " " + z + " air"
        };
    }

    private static String[] concat(String[]... parts) {
        return java.util.Arrays.stream(parts).flatMap(java.util.Arrays::stream).toArray(String[]::new);
    }

    private void installerVmp() throws Exception {
        Files.createDirectories(jeu.resolve("mods"));
        try (ZipOutputStream jar = new ZipOutputStream(Files.newOutputStream(jeu.resolve("mods/vmp.jar")))) {
            jar.putNextEntry(new ZipEntry("fabric.mod.json"));
            jar.write("{\"id\": \"vmp\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    void job1_theModLoadsThenTheGameAnswers() throws Exception {
        String sortie = jouer("get 0 0 0");
        assertTrue(sortie.contains("[Forgotten Portal] loaded"), sortie);
        assertTrue(sortie.lines().anyMatch("air"::equals), sortie);
    }

    @Test
    void job2_vmpInstalled_createsItsConfigWithAsyncPortalsOff() throws Exception {
        installerVmp();
        jouer();
        assertTrue(Files.readAllLines(jeu.resolve("config/vmp.properties")).contains("use_async_portals=false"));
    }

    @Test
    void job2_vmpAbsentOrFileGiven_onlyTheTrueOptionIsCorrected() throws Exception {
        jouer();
        assertFalse(Files.exists(jeu.resolve("config/vmp.properties")), "no vmp: nothing written");

        installerVmp();
        Path config = Files.createDirectories(jeu.resolve("config")).resolve("vmp.properties");
        Files.writeString(config, "a=1\n  use_async_portals=true\n  b = 2\n");
        jouer();
        assertEquals(List.of("a=1", "use_async_portals=false", "  b = 2"), Files.readAllLines(config));

        Files.writeString(config, "a=1");
        jouer();
        assertEquals(List.of("a=1", "use_async_portals=false"), Files.readAllLines(config), "absent: appended");

        Files.writeString(config, "use_async_portals=maybe\r\nb=2");
        jouer();
        assertEquals("use_async_portals=maybe\r\nb=2", Files.readString(config), "other value: untouched");
    }

    @Test
    void jobs3and4_onlyReinforcedDeepslateLightsInTheOverworld() throws Exception {
        String sortie = jouer(concat(
            cadre(0, 0, 0, 6, 7, "reinforced_deepslate"), new String[] {"setblock 2 1 0 fire", "get 2 3 0"},
            cadre(100, 0, 0, 6, 7, "obsidian"), new String[] {"setblock 102 1 0 fire", "get 102 3 0", "dimension the_nether"},
            cadre(0, 10, 0, 6, 7, "obsidian"), new String[] {"setblock 2 11 0 fire", "get 2 13 0"}));
        assertEquals(List.of("nether_portal", "air", "nether_portal"), reponses(sortie, "nether_portal", "air"));
        assertTrue(sortie.contains("refused an Overworld portal at 101 1 0"), sortie);
    }

    @Test
    void job5_fireAgainstTheGate_completesClearsAndOpensIt() throws Exception {
        String sortie = jouer(concat(cadre(0, 0, 0, 12, 12, "reinforced_deepslate"), new String[] {
            "setblock 0 5 0 air", "setblock 11 6 0 air", "setblock 5 11 0 air", "setblock 5 5 0 stone",
            "setblock 2 1 0 fire", "get 0 5 0", "get 5 11 0", "get 5 5 0", "get 10 10 0"}));
        assertEquals(List.of("reinforced_deepslate", "reinforced_deepslate", "nether_portal", "nether_portal"),
            reponses(sortie, "reinforced_deepslate", "nether_portal", "stone", "air"));
    }

    @Test
    void job5_fewerThan40FrameBlocks_leftAlone() throws Exception {
        String sortie = jouer(concat(cadre(0, 0, 0, 6, 7, "reinforced_deepslate"), new String[] {
            "setblock 0 3 0 air", "setblock 3 3 0 stone", "setblock 2 1 0 fire", "get 0 3 0", "get 3 3 0"}));
        assertEquals(List.of("air", "stone"), reponses(sortie, "air", "stone", "reinforced_deepslate"));
    }

    /** An ancient city start in chunk 0 0 and its gate, closed, with stone in it and a block missing. */
    private static final String[] CITE = concat(
        new String[] {"structure minecraft:ancient_city 0 -50 0 40 -20 40"},
        cadre(10, -45, 20, 12, 12, "reinforced_deepslate"),
        new String[] {"fill 11 -44 20 20 -35 20 stone", "setblock 15 -34 20 air"});

    @Test
    void job6_leavingTheNether_exitsThroughTheCityGate() throws Exception {
        String sortie = jouer(concat(CITE, new String[] {"travel 5 64 5", "get 15 -34 20", "travel 5 64 5"}));
        assertEquals(List.of("exit portal at 11 -44 20", "reinforced_deepslate", "exit portal at 11 -44 20"),
            reponses(sortie, "exit portal at 11 -44 20", "reinforced_deepslate"));
        assertTrue(sortie.contains("was already open - using it"), sortie);
    }

    @Test
    void job6_noCityIntoTheNetherOrOffTheServerThread_vanillaExit() throws Exception {
        String sortie = jouer(concat(CITE, new String[] {"travel 100000 64 0", "travel 5 64 5 async",
            "dimension the_nether"}, CITE, new String[] {"travel 5 64 5", "get 12 -40 20",
            "dimension overworld", "get 12 -40 20", "setblock 0 70 0 nether_portal", "travel 5 64 5 async"}));
        assertEquals(List.of("no exit portal", "no exit portal", "no exit portal", "stone", "stone",
            "exit portal at 0 70 0"), reponses(sortie, "no exit portal", "stone", "exit portal at 0 70 0"));
        assertTrue(sortie.contains("no ancient city within reach of 100000 64 0"), sortie);
        assertTrue(sortie.contains("running off the server thread"), sortie);
    }

    @Test
    void job7_portalSparksAreSlowSoulFlames_aboutOneInThree() throws Exception {
        String[] commandes = new String[301];
        commandes[0] = "setblock 0 0 0 nether_portal";
        java.util.Arrays.fill(commandes, 1, 301, "tick 0 0 0");
        List<String[]> particules = jouer(commandes).lines().filter(l -> l.startsWith("particle "))
            .map(l -> l.split(" ")).toList();
        // 1200 vanilla particles, about half of them slow: about 200 expected.
        assertTrue(particules.size() > 150 && particules.size() < 250, "count " + particules.size());
        for (String[] p : particules) {
            assertEquals("soul_fire_flame", p[1]);
            assertTrue(Math.abs(Double.parseDouble(p[5])) <= 0.35 && Math.abs(Double.parseDouble(p[7])) <= 0.35);
        }
    }

    /** The answer lines that are one of these, in order. */
    private static List<String> reponses(String sortie, String... parmi) {
        return sortie.lines().filter(List.of(parmi)::contains).toList();
    }
}
