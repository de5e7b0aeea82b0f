package dev.melvoza.forgottenportal.mixin;

import dev.melvoza.forgottenportal.CityGate;
import dev.melvoza.forgottenportal.ForgottenPortal;

import java.util.Optional;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2784;
import net.minecraft.class_3218;
import net.minecraft.class_5459;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * au moment où le jeu cherche le cadre du portail d'arrivée : en sortant du
 * nether vers l'overworld, on cherche la cité antique la plus proche et on y
 * place la porte. sinon on laisse faire la vanilla.
 */
@Mixin(class_1297.class)
public class EntityPortalRectMixin {

    /**
     * runs before the vanilla search; returning without setting a value lets vanilla continue, so
     * every early return below is a fallback to the normal exit portal.
     */
    @Inject(method = "getPortalRect", at = @At("HEAD"), cancellable = true)
    private void forgottenportal$returnToCity(
            class_3218 destination,
            class_2338 pos,
            boolean destIsNether,
            class_2784 border,
            CallbackInfoReturnable<Optional<class_5459.class_5460>> cir) {
        ForgottenPortal.LOGGER.debug("[Forgotten Portal] PROBE getPortalRect : dest={} pos={} destIsNether={}",
                destination.method_27983().method_29177(), pos, destIsNether);
        // only exits into the overworld are redirected; trips to the nether or other dimensions
        // keep vanilla behaviour.
        if (destIsNether || destination.method_27983() != class_1937.field_25179) {
            return;
        }
        // avec les portails asynchrones (VMP) on n'est pas sur le thread serveur :
        // la recherche de structure bloquerait le joueur, donc on laisse la vanilla
        if (Thread.currentThread() != destination.method_8503().method_3777()) {
            ForgottenPortal.LOGGER.warn(
                    "[Forgotten Portal] portal travel is running off the server thread (async portals, e.g. VMP)"
                            + " - skipping the ancient city search to avoid freezing the player."
                            + " Set use_async_portals=false in config/vmp.properties to enable this mod's return behaviour.");
            return;
        }
        ForgottenPortal.LOGGER.info("[Forgotten Portal] leaving the Nether, looking for the nearest ancient city around {}.", pos);
        // recherche la cité la plus proche dans un rayon de 100
        class_2338 cite = destination.method_8487(ForgottenPortal.CITY_GATES, pos, 100, false);
        // null means no city was found within the search radius.
        if (cite == null) {
            ForgottenPortal.LOGGER.warn("[Forgotten Portal] no ancient city within reach of {} - falling back to the vanilla exit portal.", pos);
            return;
        }
        // only x and z place the city; the y from the search is logged for information, not as a
        // height.
        ForgottenPortal.LOGGER.info("[Forgotten Portal] nearest ancient city at x={} z={} (reported y={} is meaningless).",
                cite.method_10263(), cite.method_10260(), cite.method_10264());
        // there is a city - use it
        Optional<class_5459.class_5460> porte = CityGate.ouvrir(destination, cite);
        // an empty gate leaves the return value unset, so vanilla still handles the exit.
        if (porte.isPresent()) {
            cir.setReturnValue(porte);
        }
    }
}
