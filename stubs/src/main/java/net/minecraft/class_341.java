package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's ChatMessages: wraps a message into lines at word breaks. */
public final class class_341 {
    private class_341() {}

    public static List<class_5481> method_1850(class_5348 text, int width, class_327 font) {
        List<class_5481> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            String next = line.length() == 0 ? word : line + " " + word;
            // A single word wider than the width stays whole on its own line here, while the
            // game's wrapping splits it.
            if (line.length() > 0 && font.width(next) > width) {
                String done = line.toString();
                lines.add(() -> done);
                line.setLength(0);
                line.append(word);
            } else {
                line.setLength(0);
                line.append(next);
            }
        }
        String last = line.toString();
        lines.add(() -> last);
        return lines;
    }
}
