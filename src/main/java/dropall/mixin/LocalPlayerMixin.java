package dropall.mixin;

import dropall.DropAllClient;

import net.minecraft.class_1268;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_746.class)
public abstract class LocalPlayerMixin {
    /**
     * Counts every call at HEAD, before the original method runs, whichever hand is passed.
     */
    @Inject(method = "method_6104", at = @At("HEAD"))
    private void dropall$countSwing(class_1268 hand, CallbackInfo ci) {
        DropAllClient.recordSwing();
    }
}
