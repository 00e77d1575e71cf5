package standin;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1661;
import net.minecraft.class_1707;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_465;
import net.minecraft.class_476;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_8881;
import net.minecraft.class_8898;
import net.minecraft.class_9288;
import net.minecraft.class_9334;

/** The stand-in client's commands, one a line, as the start command and the tests give them. */
public final class Console {
    private static final String HELP = String.join("\n",
            "tick [N] | join | leave | drop [REASON] | server up|down | quit",
            "key press|release|tap KEY (R, N, B, H, ESCAPE, BACKSPACE, 1..9, LEFT_SHIFT, MOUSE_LEFT, MOUSE_RIGHT)",
            "bind KEYBINDING KEY | click X Y [BUTTON] | dclick X Y | scroll X Y AMOUNT | move X Y | type TEXT",
            "chat TEXT | give SLOT ITEM [COUNT] [full|empty] | inv | look YAW PITCH | pos X Y Z | health HP | food LEVEL | player",
            "block X Y Z BLOCK | entity TYPE [DISTANCE] | entities",
            "chest ITEM[:COUNT[:full|empty]]|- ... | crafter MASK(9 x 0/1, 1 = disabled) | hover SLOT",
            "webhook PORT | modmenu | screen | resize");
    private static int syncId;
    private static WebhookReceiver receiver;

    private Console() {}

    /** Runs one command line; false for quit. */
    public static boolean run(String line) {
        String[] a = line.trim().split("\\s+");
        if (a[0].isEmpty() || a[0].startsWith("#")) return true;
        class_310 c = class_310.method_1551();
        try {
            switch (a[0]) {
                case "quit" -> { return false; }
                case "help" -> System.out.println(HELP);
                case "tick" -> {
                    int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                    for (int i = 0; i < n; i++) c.tick();
                    System.out.println("[Game] ticked " + n + " (tick " + c.ticks + ")");
                }
                case "join" -> { c.join(); System.out.println("[Game] " + (c.field_1687 != null ? "joined " + c.server.address : "could not join")); }
                case "leave" -> c.leave();
                case "drop" -> c.method_1562().method_48296().method_10747(class_2561.method_43470(a.length > 1 ? rest(line, 1) : "Connection lost"));
                case "server" -> { c.server.up = a[1].equals("up"); System.out.println("[Game] server is " + a[1]); }
                case "key" -> key(c, a[1], a[2]);
                case "bind" -> {
                    class_304 k = class_304.byId(a[1]);
                    int[] key = parseKey(a[2]);
                    k.bind(class_3675.class_307.values()[key[0]], key[1]);
                    System.out.println("[Game] " + a[1] + " bound to " + k.method_16007().getString());
                }
                case "click", "dclick" -> {
                    double x = Double.parseDouble(a[1]), y = Double.parseDouble(a[2]);
                    int button = a.length > 3 ? Integer.parseInt(a[3]) : 0;
                    for (int i = a[0].equals("dclick") ? 2 : 1; i > 0; i--) {
                        boolean used = c.click(x, y, button);
                        c.release(x, y, button);
                        System.out.println("[Game] click at " + x + "," + y + (used ? "" : " hit nothing"));
                    }
                }
                case "scroll" -> c.field_1755.method_25401(Double.parseDouble(a[1]), Double.parseDouble(a[2]), 0, Double.parseDouble(a[3]));
                case "move" -> c.moveMouse(Double.parseDouble(a[1]), Double.parseDouble(a[2]));
                case "type" -> { for (char ch : rest(line, 1).toCharArray()) c.field_1755.charTyped(ch); }
                case "chat" -> {
                    class_2561 msg = class_2561.method_43470(a.length > 1 ? rest(line, 1) : "");
                    ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(msg, false);
                    c.field_1705.method_1743().addMessage(msg);
                }
                case "give" -> give(c.field_1724, Integer.parseInt(a[1]), a[2], a.length > 3 ? Integer.parseInt(a[3]) : 1, a.length > 4 ? a[4] : null);
                case "inv" -> inventory(c.field_1724.method_31548());
                case "look" -> { c.field_1724.method_36456(Float.parseFloat(a[1])); c.field_1724.method_36457(Float.parseFloat(a[2])); }
                case "pos" -> c.field_1724.setPosition(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
                case "health" -> c.field_1724.setHealth(Float.parseFloat(a[1]));
                case "food" -> c.field_1724.method_7344().setFoodLevel(Integer.parseInt(a[1]));
                case "player" -> player(c);
                case "block" -> {
                    c.field_1687.setBlock(new class_2338(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])), class_7923.field_41175.get(a[4]));
                    System.out.println("[Game] " + a[4] + " at " + a[1] + " " + a[2] + " " + a[3]);
                }
                case "entity" -> {
                    class_746 p = c.field_1724;
                    double d = a.length > 2 ? Double.parseDouble(a[2]) : 2.0, yaw = Math.toRadians(p.method_36454());
                    class_1297 e = new class_1297(class_7923.field_41177.get(a[1]), p.method_23317() - Math.sin(yaw) * d, p.method_23318(), p.method_23321() + Math.cos(yaw) * d);
                    c.field_1687.entities.add(e);
                    System.out.printf("[Game] %s #%d at %.1f %.1f %.1f%n", a[1], c.field_1687.entities.size() - 1, e.method_23317(), e.method_23318(), e.method_23321());
                }
                case "entities" -> {
                    for (class_1297 e : c.field_1687.entities) {
                        System.out.printf("[Game] %s at %.1f %.1f %.1f, hit %d times%n", class_7923.field_41177.method_10221(e.method_5864()), e.method_23317(), e.method_23318(), e.method_23321(), e.hits);
                    }
                }
                case "chest" -> {
                    class_1799[] items = new class_1799[27];
                    Arrays.fill(items, class_1799.EMPTY);
                    for (int i = 1; i < a.length; i++) {
                        if (a[i].equals("-")) continue;
                        String[] s = a[i].split(":");
                        items[i - 1] = stack(s[0], s.length > 1 ? Integer.parseInt(s[1]) : 1, s.length > 2 ? s[2] : null);
                    }
                    // Opens the chest menu on the client alone; in the game such a menu opens only
                    // when the server sends it.
                    c.method_1507(new class_476(new class_1707(++syncId, c.field_1724.method_31548(), items)));
                }
                case "crafter" -> {
                    class_8881 menu = new class_8881(++syncId, c.field_1724.method_31548());
                    c.method_1507(new class_8898(menu));
                    for (int i = 0; i < 9; i++) menu.data().set(i, a[1].charAt(i) == '1' ? 1 : 0);
                }
                case "hover" -> {
                    class_465<?> hs = (class_465<?>) c.field_1755;
                    class_1735 slot = hs.method_17577().field_7761.get(Integer.parseInt(a[1]));
                    double[] pos = slotCenter(hs, slot);
                    c.moveMouse(pos[0], pos[1]);
                }
                case "webhook" -> {
                    if (receiver == null) receiver = WebhookReceiver.start(Integer.parseInt(a[1]), Path.of("webhook-files"));
                    System.out.println("[Game] webhook receiver at " + receiver.url());
                }
                case "modmenu" -> {
                    for (ModMenuApi api : Loader.instance().getEntrypoints("modmenu", ModMenuApi.class)) {
                        c.method_1507(api.getModConfigScreenFactory().create(c.field_1755));
                    }
                }
                case "screen" -> screen(c.field_1755);
                case "resize" -> c.onResize();
                default -> System.out.println("[Game] unknown command: " + a[0] + " (try help)");
            }
        } catch (RuntimeException | java.io.IOException e) {
            System.out.println("[Game] " + a[0] + " failed: " + e);
        }
        return true;
    }

    private static String rest(String line, int words) {
        return line.trim().split("\\s+", words + 1)[words];
    }

    /** {type ordinal, code} for a key name or MOUSE_LEFT / MOUSE_RIGHT. */
    private static int[] parseKey(String name) {
        if (name.equalsIgnoreCase("MOUSE_LEFT")) return new int[]{1, 0};
        if (name.equalsIgnoreCase("MOUSE_RIGHT")) return new int[]{1, 1};
        int code = class_304.keyCode(name);
        if (code < 0) throw new IllegalArgumentException("no key " + name);
        return new int[]{0, code};
    }

    private static void key(class_310 c, String action, String name) {
        int[] key = parseKey(name);
        class_3675.class_307 type = class_3675.class_307.values()[key[0]];
        if (!action.equals("release")) c.onKey(type, key[1], true);
        if (!action.equals("press")) c.onKey(type, key[1], false);
    }

    static class_1799 stack(String item, int count, String contents) {
        class_1792 it = class_7923.field_41178.get(item);
        if (it == null) throw new IllegalArgumentException("no item " + item);
        class_1799 s = new class_1799(it, count);
        if (contents != null) {
            List<class_1799> inside = new ArrayList<>();
            if (contents.equals("full")) inside.add(new class_1799(class_7923.field_41178.get("diamond"), 64));
            s.set(class_9334.field_49622, new class_9288(inside));
        }
        return s;
    }

    private static void give(class_746 p, int slot, String item, int count, String contents) {
        p.method_31548().setStack(slot, stack(item, count, contents));
        System.out.println("[Game] slot " + slot + ": " + p.method_31548().method_5438(slot));
    }

    private static void inventory(class_1661 inv) {
        for (int i = 0; i < 36; i++) {
            if (!inv.method_5438(i).method_7960()) System.out.println("[Game] slot " + i + ": " + inv.method_5438(i));
        }
        System.out.println("[Game] selected hotbar slot " + inv.selected());
    }

    private static void player(class_310 c) {
        class_746 p = c.field_1724;
        System.out.printf("[Game] health %.1f food %d pos %.2f %.2f %.2f yaw %.1f pitch %.1f sneaking %b using %s swings %d%n",
                p.method_6032(), p.method_7344().method_7586(), p.method_23317(), p.method_23318(), p.method_23321(),
                p.method_36454(), p.method_36455(), p.method_5715(), p.method_6115() ? p.method_6030() : "nothing", p.swings);
        System.out.println("[Game] attack " + (c.field_1690.field_1886.method_1434() ? "down" : "up")
                + ", use " + (c.field_1690.field_1904.method_1434() ? "down" : "up")
                + ", crosshair " + (c.field_1765 == null ? "none" : new String[]{"miss", "block", "entity"}[c.field_1765.method_17783().ordinal()]));
    }

    static double[] slotCenter(class_465<?> screen, class_1735 slot) {
        int left = (screen.field_22789 - 176) / 2, top = (screen.field_22790 - 166) / 2;
        return new double[]{left + slot.field_7873 + 8, top + slot.field_7872 + 8};
    }

    private static void screen(class_437 s) {
        if (s == null) {
            System.out.println("[Game] no screen");
            return;
        }
        System.out.println("[Game] screen " + s.getClass().getSimpleName() + " \"" + s.getTitle().getString() + "\" " + s.field_22789 + "x" + s.field_22790);
        // one frame drawn into a context that prints the centered texts (labels, hints, grid marks);
        // as in the game, a colour with zero alpha draws nothing
        class_310 c = class_310.method_1551();
        s.method_25394(new class_332() {
            @Override public void method_27534(class_327 font, class_2561 text, int x, int y, int color) { method_25300(font, text.getString(), x, y, color); }
            @Override public void method_25300(class_327 font, String text, int x, int y, int color) { if (color >>> 24 != 0) System.out.println("  text \"" + text + "\" centered at " + x + "," + y); }
        }, (int) c.mouseX(), (int) c.mouseY(), 0f);
        for (class_364 child : s.children()) {
            if (child instanceof class_339 w) System.out.println("  " + w.describe());
        }
        if (s instanceof class_465<?> hs) {
            for (class_1735 slot : hs.method_17577().field_7761) {
                if (slot.method_7681()) System.out.println("  slot " + slot.field_7874 + ": " + slot.method_7677());
            }
            if (hs instanceof class_8898 crafter) {
                StringBuilder mask = new StringBuilder();
                for (int i = 0; i < 9; i++) mask.append(crafter.method_17577().data().method_17390(i));
                System.out.println("  disabled slots: " + mask);
            }
        }
    }
}
