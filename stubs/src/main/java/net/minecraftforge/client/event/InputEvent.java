// Stand-in for Forge's InputEvent: posted on the game bus when the player presses or releases a key.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    public static class Key extends InputEvent {
    }
}
