package net.minecraft;

/** Stand-in for the game's MathHelper. */
public final class class_3532 {
    private class_3532() {}

    public static int method_15357(double v) { return (int) Math.floor(v); }
    public static int method_15386(float v) { return (int) Math.ceil(v); }
    public static int method_15340(int v, int min, int max) { return Math.max(min, Math.min(max, v)); }
    public static float method_15363(float v, float min, float max) { return Math.max(min, Math.min(max, v)); }

    public static float method_15393(float degrees) {
        float d = degrees % 360.0f;
        if (d >= 180.0f) d -= 360.0f;
        if (d < -180.0f) d += 360.0f;
        return d;
    }
}
