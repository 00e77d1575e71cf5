/*
 * Any class_465 instance, such as an open crafter screen, can be cast to this interface, and each
 * Mixin-generated getter then reads the named field.
 */
package dropall.mixin;

import net.minecraft.class_1735;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the hovered slot and the screen position of {@link net.minecraft.class_465}.
 */
@Mixin(class_465.class)
public interface HandledScreenAccessor {
    @Accessor("field_2787")
    class_1735 getHoveredSlot();

    @Accessor("field_2776")
    int getLeftPos();

    @Accessor("field_2800")
    int getTopPos();
}
