package net.minecraft;

/** Stand-in for the game's Entity: a type, a position, a facing, and the hits it has taken. */
public class class_1297 {
    private final class_1299<?> type;
    protected double x, y, z;
    private float yaw, pitch;
    public float field_6004;
    public int hits;

    public class_1297(class_1299<?> type, double x, double y, double z) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = Math.max(-90f, Math.min(90f, pitch)); }

    /**
     * tickDelta is ignored and every entity's eye sits 1.62 up, where the game interpolates and
     * uses each entity's own eye height.
     */
    public class_243 method_5836(float tickDelta) { return new class_243(x, y + 1.62, z); }

    public class_2338 method_24515() { return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    public class_1299<?> method_5864() { return type; }

    public boolean method_5715() { return false; }

    public float method_5739(class_1297 o) {
        double dx = o.x - x, dy = o.y - y, dz = o.z - z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
