package net.minecraft;

import java.util.List;

/**
 * Stand-in for the game's Registries, holding the handful of blocks, items and entity types that
 * the mod's jobs use.
 */
public final class class_7923 {
    public static final class_7922<class_2248> field_41175 = new class_7922<>();
    public static final class_7922<class_1792> field_41178 = new class_7922<>();
    public static final class_7922<class_1299<?>> field_41177 = new class_7922<>();

    static {
        field_41178.register("air", new class_1792(null));
        for (String[] b : new String[][]{{"air", "Air"}, {"stone", "Stone"}, {"dirt", "Dirt"}, {"oak_log", "Oak Log"}}) {
            class_2248 block = field_41175.register(b[0], new class_2248(b[1], false));
            if (!b[0].equals("air")) field_41178.register(b[0], new class_1747(block));
        }
        for (String[] b : new String[][]{{"chest", "Chest"}, {"barrel", "Barrel"}, {"crafter", "Crafter"}}) {
            field_41178.register(b[0], new class_1747(field_41175.register(b[0], new class_2248(b[1], true))));
        }
        field_41178.register("shulker_box", new class_1747(field_41175.register("shulker_box", new class_2480("Shulker Box"))));
        // plain blocks enough that the block picker's list is taller than the screen and scrolls
        for (String[] b : new String[][]{{"andesite", "Andesite"}, {"cobblestone", "Cobblestone"}, {"diorite", "Diorite"},
                {"glass", "Glass"}, {"granite", "Granite"}, {"gravel", "Gravel"}, {"sand", "Sand"}, {"oak_planks", "Oak Planks"},
                {"sandstone", "Sandstone"}, {"snow_block", "Snow Block"}}) {
            // None of these blocks gets an item here, though each has one in the game.
            field_41175.register(b[0], new class_2248(b[1], false));
        }
        field_41178.register("apple", new class_1792(new class_4174(4)));
        field_41178.register("bread", new class_1792(new class_4174(5)));
        field_41178.register("cooked_beef", new class_1792(new class_4174(8)));
        for (String item : List.of("diamond", "stick", "diamond_sword", "diamond_axe", "iron_axe")) {
            field_41178.register(item, new class_1792(null));
        }
        for (String type : List.of("player", "zombie", "pig")) {
            field_41177.register(type, new class_1299<>());
        }
    }

    private class_7923() {}
}
