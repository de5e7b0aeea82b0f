package dev.melvoza.forgottenportal;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.entrypoint.PreLaunchEntrypoint;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Pre-launch entry point that turns off VMP's {@code use_async_portals}
 * option when VMP is installed.
 *
 * <ul>
 *   <li>file present: the option is corrected in place, every other line
 *       is kept.</li>
 *   <li>file absent: it is created with the option set to false.</li>
 * </ul>
 */
public class VmpCompat implements PreLaunchEntrypoint {

    private static final Logger LOGGER = LoggerFactory.getLogger("Forgotten Portal");

    private static final String FICHIER = "vmp.properties";
    private static final String CLE = "use_async_portals";

    @Override
    public void onPreLaunch() {
        // Nothing is read or written unless a mod with id vmp is loaded.
        if (!FabricLoader.getInstance().isModLoaded("vmp")) {
            return;
        }

        Path config = FabricLoader.getInstance().getConfigDir().resolve(FICHIER);
        try {
            if (Files.exists(config)) {
                corriger(config);
            } else {
                // If the file cannot be created, the IOException ends in the warning below and
                // launch continues.
                Files.write(config, (
                    "# written by The Forgotten Portal: VMP's async portals are incompatible "
                    + "with this mod's return-to-city search.\n"
                    + CLE + "=false\n"
                ).getBytes(StandardCharsets.UTF_8));
                LOGGER.info("[Forgotten Portal] VMP detected: created {} with {}=false so the "
                    + "return portal can reach the ancient city.", FICHIER, CLE);
            }
        } catch (IOException e) {
            LOGGER.warn("[Forgotten Portal] VMP is installed but {} could not be adjusted ({}). "
                + "Set {}=false by hand to enable the return to the ancient city.",
                FICHIER, e.toString(), CLE);
        }
    }

    /**
     * Sets the option to false in place, appending it if absent; every
     * other line is kept as is. The file is only rewritten when something
     * changed.
     */
    private void corriger(Path config) throws IOException {
        List<String> lignes = Files.readAllLines(config, StandardCharsets.UTF_8);
        List<String> sortie = new ArrayList<>(lignes.size() + 1);
        boolean vue = false;
        boolean modifiee = false;

        for (String ligne : lignes) {
            // Trimming is used only for matching. Lines that are kept are copied with their
            // original spacing, while a rewritten line loses its indentation.
            String nette = ligne.trim();
            if (nette.startsWith(CLE + "=")) {
                vue = true;
                // Only the exact value true is rewritten, on every matching line rather than just
                // the first. Any other value still counts as present, so nothing is appended and
                // that line stays as it is.
                if (nette.equals(CLE + "=true")) {
                    sortie.add(CLE + "=false");
                    modifiee = true;
                    continue;
                }
            }
            sortie.add(ligne);
        }
        if (!vue) {
            // Option absent: append it.
            sortie.add(CLE + "=false");
            modifiee = true;
        }
        if (!modifiee) {
            return; // already what we want, the file is left untouched
        }

        // The whole file is replaced by the collected lines.
        Files.write(config, sortie, StandardCharsets.UTF_8);
        LOGGER.info("[Forgotten Portal] VMP detected: set {}=false in {} so the return "
            + "portal can reach the ancient city. Every other VMP option is left untouched.",
            CLE, FICHIER);
    }
}
