package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the game's ClientWorld: blocks by position and the entities to aim at. */
public class class_638 {
    private static final double BLOCK_REACH = 4.5;
    private static final double ENTITY_REACH = 3.0;

    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    public final List<class_1297> entities = new ArrayList<>();

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_7923.field_41175.get("air").getDefaultState());
    }

    public void setBlock(class_2338 pos, class_2248 block) {
        if (block == class_7923.field_41175.get("air")) blocks.remove(pos);
        else blocks.put(pos, block.getDefaultState());
    }

    /** What the crosshair of an entity looking along its yaw and pitch is on. */
    public class_239 raycast(class_1297 viewer) {
        class_243 eye = viewer.method_5836(1f);
        double yaw = Math.toRadians(viewer.method_36454()), pitch = Math.toRadians(viewer.method_36455());
        double dx = -Math.sin(yaw) * Math.cos(pitch), dy = -Math.sin(pitch), dz = Math.cos(yaw) * Math.cos(pitch);
        double blockDist = Double.MAX_VALUE;
        class_2338 blockHit = null;
        // Samples the ray every 0.005 blocks and takes each stored block as a full cube; the game
        // traces block shapes exactly.
        for (double t = 0; t <= BLOCK_REACH; t += 0.005) {
            class_2338 p = new class_2338((int) Math.floor(eye.field_1352 + dx * t), (int) Math.floor(eye.field_1351 + dy * t), (int) Math.floor(eye.field_1350 + dz * t));
            if (blocks.containsKey(p)) {
                blockDist = t;
                blockHit = p;
                break;
            }
        }
        class_1297 entityHit = null;
        double entityDist = Math.min(ENTITY_REACH, blockDist);
        for (class_1297 e : entities) {
            double t = hitBox(eye, dx, dy, dz, e);
            if (t >= 0 && t <= entityDist) {
                entityDist = t;
                entityHit = e;
            }
        }
        if (entityHit != null) return new class_3966(entityHit);
        if (blockHit != null) return new class_3965(class_239.class_240.field_1332, blockHit);
        return new class_3965(class_239.class_240.field_1333, viewer.method_24515());
    }

    /** Distance along the ray to the entity's 0.6 x 1.8 box, or -1 for a miss. */
    private static double hitBox(class_243 eye, double dx, double dy, double dz, class_1297 e) {
        // Every entity type gets this 0.6 x 1.8 box here; in the game it depends on the type, a
        // pig's being 0.9 x 0.9.
        double[] min = {e.method_23317() - 0.3, e.method_23318(), e.method_23321() - 0.3};
        double[] max = {e.method_23317() + 0.3, e.method_23318() + 1.8, e.method_23321() + 0.3};
        double[] origin = {eye.field_1352, eye.field_1351, eye.field_1350};
        double[] dir = {dx, dy, dz};
        double near = 0, far = Double.MAX_VALUE;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(dir[i]) < 1e-9) {
                if (origin[i] < min[i] || origin[i] > max[i]) return -1;
                continue;
            }
            double t1 = (min[i] - origin[i]) / dir[i], t2 = (max[i] - origin[i]) / dir[i];
            near = Math.max(near, Math.min(t1, t2));
            far = Math.min(far, Math.max(t1, t2));
        }
        return near <= far ? near : -1;
    }
}
