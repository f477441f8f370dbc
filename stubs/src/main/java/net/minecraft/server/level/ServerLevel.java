// Stand-in for Minecraft's ServerLevel: the server's level and the players in it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final List<ServerPlayer> players = new ArrayList<>();
    /** Host: told of each entity added, to make its twin on the client. */
    public Consumer<Entity> onAdd = entity -> { };

    public ServerLevel() { super(false); }

    public List<ServerPlayer> m_6907_() { return players; }

    @Override
    public boolean m_7967_(Entity entity) {
        super.m_7967_(entity);
        if (entity instanceof ServerPlayer player) players.add(player);
        onAdd.accept(entity);
        return true;
    }

    @Override
    public void removeEntity(Entity entity) {
        super.removeEntity(entity);
        players.remove(entity);
    }
}
