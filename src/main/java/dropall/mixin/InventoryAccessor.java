package dropall.mixin;

import net.minecraft.class_1661;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes {@link net.minecraft.class_1661#field_7545} (selected slot).
 */
@Mixin(class_1661.class)
public interface InventoryAccessor {
    @Accessor("field_7545")
    int getSelected();

    /**
     * Writes field_7545 directly, and this interface does no range check.
     */
    @Accessor("field_7545")
    void setSelected(int selected);
}
