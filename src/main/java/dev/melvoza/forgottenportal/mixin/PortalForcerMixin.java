/*
 * Runs at the start of getPortalPos and, only for travel into class_1937.field_25179 on the server
 * thread, finds the nearest CITY_GATES structure within 100 and asks CityGate.ouvrirEnPosition for
 * a position there. A present result becomes the method's return value. Every other case returns
 * without touching cir, so the method's own search proceeds.
 */
package dev.melvoza.forgottenportal.mixin;

import dev.melvoza.forgottenportal.CityGate;
import dev.melvoza.forgottenportal.ForgottenPortal;

import java.util.Optional;

import net.minecraft.class_1937;
import net.minecraft.class_1946;
import net.minecraft.class_2338;
import net.minecraft.class_2784;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * When leaving the Nether for the Overworld, looks for the nearest ancient
 * city and, if a gate can be opened there, uses it as the exit position
 * instead of the vanilla one.
 */
@Mixin(class_1946.class)
public class PortalForcerMixin {

    /**
     * World served by this forcer; its dimension key decides whether the hook applies.
     */
    @Shadow @Final private class_3218 field_9286;

    @Inject(method = "getPortalPos", at = @At("HEAD"), cancellable = true)
    private void forgottenportal$returnToCity(
            class_2338 pos, boolean destIsNether, class_2784 border,
            CallbackInfoReturnable<Optional<class_2338>> cir) {

        ForgottenPortal.LOGGER.debug(
                "[Forgotten Portal] PROBE getPortalRect : dest={} pos={} destIsNether={}",
                field_9286.method_27983().method_29177(), pos, destIsNether);

        // Trips into the Nether are never redirected.
        if (destIsNether) return;
        if (field_9286.method_27983() != class_1937.field_25179) return;

        // If the call is not on the thread returned by method_3777, the structure lookup is
        // skipped; the warning text gives the reason: avoiding freezing the player.
        if (Thread.currentThread() != field_9286.method_8503().method_3777()) {
            ForgottenPortal.LOGGER.warn(
                    "[Forgotten Portal] portal travel is running off the server thread "
                            + "(async portals, e.g. VMP) - skipping the ancient city search "
                            + "to avoid freezing the player. Set use_async_portals=false in "
                            + "config/vmp.properties to enable this mod's return behaviour.");
            return;
        }

        ForgottenPortal.LOGGER.info(
                "[Forgotten Portal] leaving the Nether, looking for the nearest ancient city around {}.", pos);

        // A null result means no structure was found, and the code falls back to the normal
        // search.
        class_2338 ancienneCite = field_9286.method_8487(ForgottenPortal.CITY_GATES, pos, 100, false);
        if (ancienneCite == null) {
            ForgottenPortal.LOGGER.warn(
                    "[Forgotten Portal] no ancient city within reach of {} - falling back to the vanilla exit portal.", pos);
            return;
        }

        // Per the log text only x and z are meaningful; the full position is still passed to
        // CityGate.
        ForgottenPortal.LOGGER.info(
                "[Forgotten Portal] nearest ancient city at x={} z={} (reported y={} is meaningless).",
                ancienneCite.method_10263(), ancienneCite.method_10260(), ancienneCite.method_10264());

        Optional<class_2338> porte = CityGate.ouvrirEnPosition(field_9286, ancienneCite);
        // Setting a return value on this cancellable callback skips the method body. An empty
        // Optional leaves cir untouched, so the normal exit search still runs.
        if (porte.isPresent()) {
            cir.setReturnValue(porte);
        }
    }
}
