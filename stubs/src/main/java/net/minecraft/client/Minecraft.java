// Stand-in for Minecraft's Minecraft: the client, with its player, level, connection, sound manager
// and screen.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public Screen f_91080_;
    private final SoundManager soundManager = new SoundManager();
    private final ClientPacketListener connection = new ClientPacketListener();

    public Minecraft() { instance = this; }

    public static Minecraft m_91087_() { return instance; }

    public SoundManager m_91106_() { return soundManager; }

    public ClientPacketListener m_91403_() { return connection; }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        // Sizes the screen at a fixed 320 by 240, where Minecraft uses the window's scaled size.
        if (screen != null) screen.m_6575_(this, 320, 240);
    }
}
