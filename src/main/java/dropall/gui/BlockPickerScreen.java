/*
 * Lets the user choose a block from every entry in the block registry. method_25426 gathers each
 * block's id and display name, sorts them by name ignoring case, and fills the inner BlockList
 * through updateFilter. The search box's responder calls updateFilter again on every edit.
 * BlockList and its rows are inner classes that share allEntries, parent and callback. Clicking a
 * row passes the block's registry id to callback and then switches back to the parent.
 */
package dropall.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_11909;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4280;
import net.minecraft.class_437;
import net.minecraft.class_7923;

import org.jspecify.annotations.Nullable;

public class BlockPickerScreen extends class_437 {

    /**
     * Holds the id string and name captured at build time, so filtering and drawing do not look up
     * the registry again.
     */
    private record BlockEntry(String registryId, String displayName) {}

    private final class_437 parent;
    /**
     * Receives the chosen block's registry id as text, e.g. "minecraft:stone".
     */
    private final Consumer<String> callback;
    private class_342 searchBox;
    private BlockList blockList;
    /**
     * Source list for every filter pass; BlockList reads it directly.
     */
    private final List<BlockEntry> allEntries = new ArrayList<>();

    public BlockPickerScreen(class_437 parent, Consumer<String> callback) {
        super(class_2561.method_43471("gui.dropall.autosell.picker.title"));
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    protected void method_25426() {
        // Cleared first because method_25426 can run more than once, and otherwise every block
        // would be added again.
        allEntries.clear();
        for (class_2960 id : class_7923.field_41175.method_10235()) {
            // Ids whose lookup comes back empty are skipped instead of failing.
            class_2248 block = class_7923.field_41175.method_17966(id).orElse(null);
            if (block != null) {
                allEntries.add(new BlockEntry(id.toString(), block.method_9518().getString()));
            }
        }
        // Case-insensitive sort so "acacia" and "Acacia" order together; the list keeps this order
        // after filtering.
        allEntries.sort((a, b) -> a.displayName().compareToIgnoreCase(b.displayName()));

        searchBox = new class_342(this.field_22793,
                this.field_22789 / 2 - 100, 32, 200, 20, class_2561.method_43471("gui.dropall.autosell.picker.search"));
        searchBox.method_1880(256);
        searchBox.method_1863(query -> blockList.updateFilter(query));
        // Registered for input only, not as a drawn widget, which is why method_25394 draws it
        // itself; it also gets the initial focus.
        this.method_25429(searchBox);
        this.method_48265(searchBox);

        // The list spans the full width and starts at y 60, below the search box at 32..52, with
        // 18px rows.
        blockList = new BlockList(this.field_22787, this.field_22789, this.field_22790 - 80, 60, 18);
        // An empty query matches every entry, so the list starts with all blocks.
        blockList.updateFilter("");
        this.method_25429(blockList);

        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("gui.dropall.autosell.back"),
                btn -> this.method_25419()
        ).method_46433(this.field_22789 / 2 - 100, this.field_22790 - 30).method_46437(200, 20).method_46431());
    }

    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float delta) {
        // Intentionally empty.
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        this.method_57735(g);
        // Order matters: list first, then title and search box over it, then the Back button from
        // super.
        blockList.method_25394(g, mouseX, mouseY, delta);
        g.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 12, 0xFFFFFFFF);
        searchBox.method_25394(g, mouseX, mouseY, delta);
        super.method_25394(g, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25401(double x, double y, double hAmount, double vAmount) {
        // Scrolling is sent to the list only when the pointer is over it; elsewhere the base
        // handling applies.
        if (blockList.method_25405(x, y)) {
            return blockList.method_25401(x, y, hAmount, vAmount);
        }
        return super.method_25401(x, y, hAmount, vAmount);
    }

    @Override
    public void method_25419() { this.field_22787.method_1507(parent); }

    @Override
    public boolean method_25421() { return false; }

    /**
     * Non-static so rows can reach allEntries, callback and parent of the enclosing screen.
     */
    private class BlockList extends class_4280<BlockList.Entry> {

        BlockList(class_310 mc, int width, int height, int y, int itemHeight) {
            super(mc, width, height, y, itemHeight);
        }

        void updateFilter(String query) {
            // Removes all rows before adding matches, so repeated calls never stack rows.
            this.method_25339();
            String lower = query.toLowerCase();
            for (BlockEntry e : allEntries) {
                // Matches case-insensitively on either name or id: "oak" keeps "Oak Planks" and
                // any id containing "oak".
                if (lower.isEmpty() || e.displayName().toLowerCase().contains(lower) || e.registryId().toLowerCase().contains(lower)) {
                    this.method_25321(new Entry(e));
                }
            }
            // Drops a selection whose row was filtered out, so no row outside the list stays
            // selected.
            if (this.method_25334() != null && !this.method_25396().contains(this.method_25334())) {
                this.method_25313(null);
            }
        }

        // Pick the entry as soon as the mouse is pressed: select it and hand it to the callback.
        @Override
        public boolean method_25402(class_11909 event, boolean consumed) {
            // Acts only when no earlier handler took the press and the press is inside the list.
            if (!consumed && this.method_25405(event.comp_4798(), event.comp_4799())) {
                Entry hovered = this.method_25308(event.comp_4798(), event.comp_4799());
                if (hovered != null) {
                    // Selects the row before onClicked runs, which then leaves the screen.
                    this.method_25313(hovered);
                    hovered.onClicked();
                    return true;
                }
            }
            return super.method_25402(event, consumed);
        }

        /**
         * Rows are 200px wide.
         */
        public int method_25322() { return 200; }

        /**
         * Puts the scrollbar 2px right of the rows' right edge at centre+100.
         */
        protected int method_65507() { return this.field_22758 / 2 + 102; }

        /**
         * Delegates to super.method_25336 and may return null.
         */
        public @Nullable class_364 method_25399() { return super.method_25336(); }

        class Entry extends class_4280.class_4281<Entry> {
            private final BlockEntry blockEntry;

            Entry(BlockEntry blockEntry) { this.blockEntry = blockEntry; }

            void onClicked() {
                // The callback runs before the switch, so the parent screen sees the new id when
                // it is shown.
                callback.accept(blockEntry.registryId());
                // Uses the client handed to the list's constructor to go back to the picker's
                // parent, skipping the picker itself.
                BlockList.this.field_22740.method_1507(parent);
            }

            @Override
            public class_2561 method_37006() { return class_2561.method_43470(blockEntry.displayName()); }

            @Override
            public void method_25343(class_332 g, int mouseX, int mouseY, boolean hovered, float delta) {
                int x = this.method_46426();
                int y = this.method_46427();
                // Hovered rows use a different text colour from the rest.
                int textColor = hovered ? 0xFFFFFF55 : 0xFFFFFFFF;
                // Name at y+2 and id at y+11, two lines inside the 18px row.
                g.method_51433(class_310.method_1551().field_1772, blockEntry.displayName(), x + 4, y + 2, textColor, false);
                g.method_51433(class_310.method_1551().field_1772, blockEntry.registryId(), x + 4, y + 11, 0xFF888888, false);
            }
        }
    }
}
