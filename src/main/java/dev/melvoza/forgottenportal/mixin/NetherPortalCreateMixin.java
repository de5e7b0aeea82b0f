/*
 * Cancels createPortal at its start when the world is a class_1937 whose key equals
 * class_1937.field_25179 and the block under the shadowed corner field_11316 is not
 * ForgottenPortal.FRAME_BLOCK. A null corner, any other world and a matching block all let the
 * method run unchanged. A static counter limits the debug probe to the first 30 calls.
 */
package dev.melvoza.forgottenportal.mixin;

import dev.melvoza.forgottenportal.ForgottenPortal;

import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2424;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Refuses, on the Overworld side, any portal lighting unless the block just
 * below the portal's lower corner is the mod's frame block.
 */
@Mixin(class_2424.class)
public class NetherPortalCreateMixin {

    /**
     * Corner read from the instance being created; method_10074 of it gives the position whose
     * block is tested.
     */
    @Shadow private class_2338 field_11316;

    /**
     * Static and only ever incremented here, so it counts calls across all instances for the whole
     * run.
     */
    @Unique private static int forgottenportal$allumages = 0;

    @Inject(method = "createPortal", at = @At("HEAD"), cancellable = true)
    private void forgottenportal$onlyTheCityFrameLights(class_1936 world, CallbackInfo ci) {
        // Once the counter reaches 30 this block is skipped, which keeps repeated lightings from
        // flooding the debug log.
        if (forgottenportal$allumages < 30) {
            forgottenportal$allumages++;
            ForgottenPortal.LOGGER.debug(
                    "[Forgotten Portal] PROBE lighting #{} : world={} corner={}",
                    forgottenportal$allumages,
                    world instanceof class_1937 w ? w.method_27983().method_29177() : "not-a-World",
                    this.field_11316);
        }
        // With no corner there is nothing to test below, so nothing is cancelled.
        if (this.field_11316 == null) return;

        if (world instanceof class_1937 realWorld
                && realWorld.method_27983() == class_1937.field_25179) {
            class_2680 below = world.method_8320(this.field_11316.method_10074());
            // A frame block here returns without cancelling, so the portal is built as usual.
            if (below.method_27852(ForgottenPortal.FRAME_BLOCK)) return;

            ForgottenPortal.LOGGER.info(
                    "[Forgotten Portal] refused an Overworld portal at {} : the frame is {}, "
                            + "and only reinforced deepslate opens the way here.",
                    this.field_11316, below.method_26204());
            // Cancelling at HEAD skips the whole createPortal body, so no portal appears.
            ci.cancel();
        }
    }
}
