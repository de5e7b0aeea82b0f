/*
 * Holds the mod id, the shared logger and the frame block read by CityGate, plus a structure tag
 * named from the mod id; initialization only logs a load message.
 */
package dev.melvoza.forgottenportal;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ForgottenPortal implements ModInitializer {

    /**
     * Also the namespace of the CITY_GATES tag id, so renaming it changes which tag that id names.
     */
    public static final String MOD_ID = "forgottenportal";

    /**
     * Same logger name as VmpCompat's own logger, so all messages share one source.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("Forgotten Portal");

    /** The block the ancient city gate frame is made of. */
    public static final class_2248 FRAME_BLOCK = class_2246.field_38420;

    /** Structure tag {@code forgottenportal:city_gates}. */
    public static final class_6862<class_3195> CITY_GATES = class_6862.method_40092(
        class_7924.field_41246,
        class_2960.method_60655(MOD_ID, "city_gates")
    );

    /**
     * Registers nothing: the constants above are set when the class loads, not by this call.
     */
    @Override
    public void onInitialize() {
        LOGGER.info("[Forgotten Portal] loaded - the ancient city frame is now a Nether portal, "
            + "obsidian frames are refused in the Overworld, and leaving the Nether "
            + "returns you to the nearest city.");
    }
}
