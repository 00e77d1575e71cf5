package dropall.mixin;

import net.minecraft.class_3913;
import net.minecraft.class_8881;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * 合成器预设：读取 3x3 禁用格。
 */
@Mixin(class_8881.class)
public interface CrafterMenuAccessor {
    /**
     * Exposes field_46786 of class_8881 so slot state can be read.
     */
    @Accessor("field_46786")
    class_3913 getContainerData();
}
