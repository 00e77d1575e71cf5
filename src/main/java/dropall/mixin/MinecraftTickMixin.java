package dropall.mixin;

import dropall.DropAllClient;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Runs at the start of vanilla client key handling.
 */
@Mixin(class_310.class)
public abstract class MinecraftTickMixin {
    /**
     * Runs at the head of method_1508, so onPreInputTick sees state before that method's own key
     * handling.
     */
    @Inject(method = "method_1508", at = @At("HEAD"))
    private void dropall$preInputTick(CallbackInfo ci) {
        DropAllClient.onPreInputTick();
    }
}
