/*
 * When a fire block is added in a server world whose method_27983 key equals
 * class_1937.field_25179, passes that world and the fire's position to
 * CityGate.preparerAutourDuFeu before the block's own handling runs.
 */
package dev.melvoza.forgottenportal.mixin;

import dev.melvoza.forgottenportal.CityGate;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_4770;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4770.class) // AbstractFireBlock
public class FireOnCityGateMixin {

    @Inject(method = "onBlockAdded", at = @At("HEAD"))
    private void forgottenportal$openCityGateOnFire(
            class_2680 etat, class_1937 monde, class_2338 pos, class_2680 ancienEtat, boolean notify, CallbackInfo ci) {
        // Client worlds fail the pattern match and any other key returns early; the original
        // method still runs either way, because ci is never cancelled.
        if (!(monde instanceof class_3218 serveur) || serveur.method_27983() != class_1937.field_25179) return;
        CityGate.preparerAutourDuFeu(serveur, pos);
    }
}
