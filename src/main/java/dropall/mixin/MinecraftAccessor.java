package dropall.mixin;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_310.class)
public interface MinecraftAccessor {
    @Accessor("field_1771")
    int getMissTime();

    /**
     * Lets outside code call method_1583 on the client instance.
     */
    @Invoker("method_1583")
    void invokeStartUseItem();
}
