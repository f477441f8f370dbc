/*
 * Holds an entity hit as a HitResult whose type is always ENTITY, and provides a static raycast
 * that picks which entity the segment from start to end reaches first, among those found in a box
 * that pass a predicate. raycast returns a plain EntityHitResult rather than this class, or null
 * when nothing is hit.
 */
package brarevan.mtmechs;

import java.util.Iterator;
import java.util.Optional;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ServerEntityRayTraceResult extends HitResult {
    private final Entity entity;

    public ServerEntityRayTraceResult(Entity entity, Vec3 location) {
        super(location);
        this.entity = entity;
    }

    @Nullable
    public static EntityHitResult raycast(Entity entity, Vec3 start, Vec3 end, AABB box, Predicate<Entity> predicate, double maxDistance) {
        // Candidate entities are the ones inside the given box that pass the predicate
        Level level = entity.f_19853_;
        // Each candidate's d from m_82557_ is compared with this value directly, so maxDistance
        // must be given on the same scale that m_82557_ returns.
        double closestDistance = maxDistance;
        Entity hitEntity = null;
        Vec3 hitPos = null;

        // Find the closest entity whose box is hit by the segment from start to end
        Iterator<Entity> iterator = level.m_6249_(entity, box, predicate).iterator();

        while(iterator.hasNext()) {
            Entity candidate = iterator.next();
            // Grow the hit box by the entity's pick radius
            AABB candidateBox = candidate.m_20191_().m_82400_(candidate.m_6143_());
            Optional<Vec3> optional = candidateBox.m_82371_(start, end);
            // A box that already holds the start point wins at distance zero, and closestDistance
            // is pinned at zero for the candidates that follow.
            if (candidateBox.m_82390_(start)) {
                // The start point is already inside this entity's box
                if (closestDistance >= 0.0) {
                    hitEntity = candidate;
                    hitPos = optional.orElse(start);
                    closestDistance = 0.0;
                }
            } else if (optional.isPresent()) {
                Vec3 hitPoint = optional.get();
                double d = start.m_82557_(hitPoint);
                // With closestDistance at zero any later hit qualifies: one sharing the caster's
                // m_20201_ result replaces the hit and keeps zero, while any other also sets
                // closestDistance to d, so zero followed by a hit at d = 9 leaves 9.
                if (d < closestDistance || closestDistance == 0.0) {
                    if (candidate.m_20201_() == entity.m_20201_()) {
                        if (closestDistance == 0.0) {
                            hitEntity = candidate;
                            hitPos = hitPoint;
                        }
                    } else {
                        hitEntity = candidate;
                        hitPos = hitPoint;
                        closestDistance = d;
                    }
                }
            }
        }

        // Reached when no candidate box contained the start point or crossed the segment.
        if (hitEntity == null) {
            return null;
        }
        return new EntityHitResult(hitEntity, hitPos);
    }

    public Entity getEntity() {
        return this.entity;
    }

    public HitResult.Type m_6662_() {
        return Type.ENTITY;
    }
}
