// Stand-in for Minecraft's Level: blocks in a map (air where unset), the entities, game time and
// game rules, with the ray clip the code uses; block crack progress and particles are recorded.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    public static final ResourceKey<Level> f_46428_ = new ResourceKey<>(new ResourceLocation("overworld"));

    public final boolean f_46443_;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final GameRules gameRules = new GameRules();
    private long gameTime;
    /** Host: each destroyBlockProgress call as {breakerId, x, y, z, stage}. */
    public final List<int[]> destroyProgress = new ArrayList<>();
    /** Host: each particle added, as its name and position. */
    public final List<String> particles = new ArrayList<>();

    protected Level(boolean clientSide) { this.f_46443_ = clientSide; }

    public boolean m_5776_() { return f_46443_; }

    public GameRules m_46469_() { return gameRules; }

    public ResourceKey<Level> m_46472_() { return f_46428_; }

    public long m_46467_() { return gameTime; }

    /** Host: one tick of game time. */
    public void advanceTime() { gameTime++; }

    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }

    /**
     * Always returns true and updates no neighbours; Minecraft's setBlock gives false when the
     * block does not change.
     */
    public boolean m_46597_(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
        return true;
    }

    public boolean m_46961_(BlockPos pos, boolean dropBlock) {
        // Leaves air and drops the block's own item here; Minecraft's destroyBlock leaves any
        // fluid the block held, plays the break effect and drops by loot table.
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        m_46597_(pos, Blocks.f_50016_.m_49966_());
        if (dropBlock && !f_46443_) {
            Containers.m_18992_(this, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, new ItemStack(state.m_60734_().m_5456_()));
        }
        return true;
    }

    public void m_6801_(int breakerId, BlockPos pos, int stage) {
        destroyProgress.add(new int[] {breakerId, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), stage});
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(particle.name() + " " + x + " " + y + " " + z);
    }

    /**
     * Plays nothing in this stub, unlike Minecraft, which plays or sends the sound.
     */
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public boolean m_7967_(Entity entity) {
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    /** Host: the entities in this level, in the order they were added. */
    public List<Entity> entities() { return entities; }

    public Entity m_6815_(int id) {
        for (Entity entity : entities) {
            if (entity.m_19879_() == id) return entity;
        }
        return null;
    }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity != except && entity.m_20191_().m_82381_(box) && predicate.test(entity)) found.add(entity);
        }
        return found;
    }

    /**
     * Walks the blocks the segment crosses and stops at the first with a collider (a solid
     * material); a miss reports the block at the end point.
     */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.from(), to = context.to();
        double[] start = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] delta = {to.f_82479_ - start[0], to.f_82480_ - start[1], to.f_82481_ - start[2]};
        int[] cell = {Mth.m_14107_(start[0]), Mth.m_14107_(start[1]), Mth.m_14107_(start[2])};
        int[] step = new int[3];
        double[] next = new double[3], each = new double[3];
        for (int axis = 0; axis < 3; axis++) {
            step[axis] = (int) Math.signum(delta[axis]);
            each[axis] = step[axis] == 0 ? Double.MAX_VALUE : Math.abs(1 / delta[axis]);
            double edge = step[axis] > 0 ? cell[axis] + 1 - start[axis] : start[axis] - cell[axis];
            next[axis] = step[axis] == 0 ? Double.MAX_VALUE : edge * each[axis];
        }
        while (true) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            if (m_8055_(pos).m_60767_().m_76333_()) {
                AABB box = new AABB(cell[0], cell[1], cell[2], cell[0] + 1, cell[1] + 1, cell[2] + 1);
                Vec3 hit = box.m_82371_(from, to).orElse(from);
                // The face is always UP here, where Minecraft reports the face the ray crossed,
                // and a block counts as a collider by solid material rather than by its collision
                // shape.
                return new BlockHitResult(hit, Direction.UP, pos, false);
            }
            int axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            if (next[axis] > 1) break;
            cell[axis] += step[axis];
            next[axis] += each[axis];
        }
        return new BlockHitResult(to, Direction.UP, new BlockPos(to), true);
    }
}
