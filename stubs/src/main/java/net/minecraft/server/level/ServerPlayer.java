// Stand-in for Minecraft's ServerPlayer: a player on the server; opening a menu builds it here and,
// for the local player, its twin and screen on the client.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.Connection;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    private int containerCounter;

    public ServerPlayer(ServerLevel level, UUID uuid) { super(level, uuid); }

    public ServerLevel m_9236_() { return (ServerLevel) f_19853_; }

    /**
     * Unlike Minecraft, which closes any menu already open and gives empty for a null provider or
     * menu, this stub does neither and calls the client's screen handler directly instead of
     * sending a packet.
     */
    @Override
    public OptionalInt m_5893_(MenuProvider provider) {
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, m_150109_(), this);
        f_36096_ = menu;
        Connection client = f_8906_.m_6198_().remote;
        if (client != null) {
            ((ClientPacketListener) client.m_129538_()).handleOpenScreen(containerCounter, menu.getType(), provider.m_5446_());
            menu.remote = Minecraft.m_91087_().f_91074_.f_36096_;
        }
        menu.m_38946_();
        return OptionalInt.of(containerCounter);
    }
}
