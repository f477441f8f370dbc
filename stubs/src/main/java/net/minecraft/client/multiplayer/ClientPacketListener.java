// Stand-in for Minecraft's ClientPacketListener: the client's end of its connection; opens the
// screen for a menu the server opened.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.Connection;
import net.minecraft.network.PacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuType;

public class ClientPacketListener implements PacketListener {
    private final Connection connection = new Connection(this);

    public Connection m_104910_() { return connection; }

    public void handleOpenScreen(int containerId, MenuType<?> type, Component title) {
        MenuScreens.create(type, Minecraft.m_91087_(), containerId, title);
    }
}
