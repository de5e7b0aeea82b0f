// Stand-in for Fabric Loader's API: what the mod asks the loader.
package net.fabricmc.loader.api;

import java.nio.file.Path;

import net.fabricmc.loader.launch.Launcher;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return Launcher.LOADER;
    }

    boolean isModLoaded(String id);

    /** The game directory's config folder, created when missing. */
    Path getConfigDir();
}
