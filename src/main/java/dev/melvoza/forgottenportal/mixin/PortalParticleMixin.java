/*
 * Replaces every particle spawn call inside the portal block's randomDisplayTick with a filter
 * that keeps only slow sparks, thins them to about one in DENSITE, and swaps the effect for
 * ETINCELLE_DE_LA_CITE.
 */
package dev.melvoza.forgottenportal.mixin;

import net.minecraft.class_1937;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_2423;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_2423.class) // NetherPortalBlock
public class PortalParticleMixin {

    private static final class_2394 ETINCELLE_DE_LA_CITE = class_2398.field_22246; // particule des flammes d'âme
    private static final double VITESSE_MAX = 0.35;
    private static final int DENSITE = 3; // 1 spawn de vanilla sur 3

    @Redirect(
            method = "randomDisplayTick",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/World;addParticleClient(Lnet/minecraft/particle/ParticleEffect;DDDDDD)V"))
    private void forgottenportal$soulColouredSparks(
            class_1937 monde, class_2394 originale, double x, double y, double z, double dx, double dy, double dz) {
        // Only horizontal velocity is tested: dx 0.2 and dz -0.4 give 0.4, which is above 0.35, so
        // that spark is dropped, whatever dy is.
        if (Math.max(Math.abs(dx), Math.abs(dz)) > VITESSE_MAX) return; // ignore les particules trop rapides
        if (monde.method_8409().method_43048(DENSITE) != 0) return; // ne laisse passer qu'un sur trois
        // The original effect is discarded, while position and velocity pass through unchanged.
        monde.method_8406(ETINCELLE_DE_LA_CITE, x, y, z, dx, dy, dz);
    }
}
