package dropall.mixin;

import dropall.DropAll;
import dropall.DropAllClient;

import net.minecraft.class_304;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Client key state hook ({@code class_304#method_23481}).
 * <p>
 * Enforces the post-eat use-key guard and the eat-shield attack-key guard.
 * Branches checked in priority order.
 */
@Mixin(class_304.class)
public abstract class KeyMappingMixin {
    /**
     * Runs at HEAD and is cancellable, so cancelling stops the key state change before the
     * original body runs.
     */
    @Inject(method = "method_23481", at = @At("HEAD"), cancellable = true)
    private void dropall$eatShieldGuard(boolean down, CallbackInfo ci) {
        class_310 mc = class_310.method_1551();
        // When the client or its options are not yet set, both guards are skipped.
        if (mc != null && mc.field_1690 != null) {
            // 1) Post-eat use-key guard: block use-key presses while active, unless written by ourselves.
            if (down && (Object) this == mc.field_1690.field_1904
                && DropAllClient.isPostEatUseGuardActive()
                && !DropAllClient.isEatShieldSelfWrite()) {
                DropAll.LOGGER.info("[DropAll] Post-eat guard: BLOCKED use press by {}",
                    DropAllClient.describeCaller());
                ci.cancel();
                return;
            }
            // 2) Eat-shield attack-key guard.
            if (!DropAllClient.isEatShieldActive()) {
                return;
            }
            // Only presses are blocked. Releases with down false still reach the key.
            if (down && (Object) this == mc.field_1690.field_1886) {
                DropAll.LOGGER.info("[DropAll] Eat shield: BLOCKED attack press by {}",
                    DropAllClient.describeCaller());
                ci.cancel();
            }
        }
    }
}
