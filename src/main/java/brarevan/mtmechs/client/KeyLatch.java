package brarevan.mtmechs.client;

/**
 * Remembers that the primary key is already down, so InputEvents acts once per press.
 */
public class KeyLatch {
    public static boolean Primary = false;
}
