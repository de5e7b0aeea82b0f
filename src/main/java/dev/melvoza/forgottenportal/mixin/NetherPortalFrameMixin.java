/*
 * Replaces class_2424's static frame predicate field_25883 after its static initializer finishes.
 * From then on, frame checks that use that field accept only ForgottenPortal.FRAME_BLOCK or
 * class_2246.field_10540.
 */
package dev.melvoza.forgottenportal.mixin;

import dev.melvoza.forgottenportal.ForgottenPortal;

import net.minecraft.class_2246;
import net.minecraft.class_2424;
import net.minecraft.class_4970;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces the vanilla portal frame predicate so that both the mod's frame
 * block and obsidian are accepted as valid portal frame blocks.
 */
@Mixin(class_2424.class)
public class NetherPortalFrameMixin {

    @Shadow @Final @Mutable
    private static class_4970.class_4973 field_25883;

    /**
     * Injecting at TAIL means the class's own assignment has already run, so this lambda replaces
     * it instead of being overwritten.
     */
    @Inject(method = "<clinit>", at = @At("TAIL"))
    private static void forgottenportal$acceptTheCityFrame(CallbackInfo ci) {
        // The world and pos arguments are ignored; only the block state decides.
        field_25883 = (state, world, pos) ->
                state.method_27852(ForgottenPortal.FRAME_BLOCK)
                        || state.method_27852(class_2246.field_10540);
        ForgottenPortal.LOGGER.info(
                "[Forgotten Portal] reinforced deepslate is now a valid portal frame.");
    }
}
