// Stand-in for Minecraft's MenuScreens: the screen constructor for each menu type, and opening a menu's screen on the client.
package net.minecraft.client.gui.screens;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new LinkedHashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void m_96206_(MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        if (SCREENS.putIfAbsent(type, constructor) != null) {
            throw new IllegalStateException("Duplicate screen registration for menu type " + type);
        }
    }

    public static Map<MenuType<?>, ScreenConstructor<?, ?>> registered() {
        return Collections.unmodifiableMap(SCREENS);
    }

    /** The client's side of opening a menu: builds the menu and its screen and shows it. */
    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> Screen create(MenuType<T> type, Minecraft minecraft, int id, Component title) {
        ScreenConstructor<T, ?> constructor = (ScreenConstructor<T, ?>) SCREENS.get(type);
        // Throws for an unregistered type, where Minecraft only logs a warning and opens nothing.
        if (constructor == null) {
            throw new IllegalStateException("No screen registered for menu type " + type);
        }
        LocalPlayer player = minecraft.f_91074_;
        Inventory inventory = player.m_150109_();
        T menu = type.create(id, inventory);
        player.f_36096_ = menu;
        Screen screen = constructor.create(menu, inventory, title);
        minecraft.m_91152_(screen);
        return screen;
    }

    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen & MenuAccess<T>> {
        U create(T menu, Inventory inventory, Component title);
    }
}
