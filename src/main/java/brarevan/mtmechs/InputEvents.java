/*
 * On every input event, reads the PRIMARY key binding and drives the mech the local player is
 * riding, using KeyLatch.Primary so that a press acts once. A press sends a beam start to a
 * MagitekArmorEntity or ProtoArmorEntity, or toggles a TunnelArmorEntity's drill. While the key is
 * up, the latch is cleared and a beam stop is sent.
 */
package brarevan.mtmechs;

import brarevan.mtmechs.client.KeyBindings;
import brarevan.mtmechs.client.KeyLatch;
import brarevan.mtmechs.entity.MagitekArmorEntity;
import brarevan.mtmechs.entity.ProtoArmorEntity;
import brarevan.mtmechs.entity.TunnelArmorEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = MagitekMechs.MODID)
public class InputEvents {

    @SubscribeEvent
    public static void onEvent(final InputEvent event) {
        if(KeyBindings.PRIMARY.m_90857_()) {
            // The latch makes a held key act once; without it every later input event would resend
            // the start or flip the drill back.
            if(!KeyLatch.Primary) {
                LocalPlayer player = Minecraft.m_91087_().f_91074_;
                if(player != null && player.m_20159_()) {
                    Entity vehicle = player.m_20202_();
                    if(vehicle instanceof MagitekArmorEntity mech) {
                        mech.sendBeam(true);
                    } else if (vehicle instanceof ProtoArmorEntity mech) {
                        mech.sendBeam(true);
                    } else if (vehicle instanceof TunnelArmorEntity mech) {
                        mech.drillToggle();
                    }
                }
                // Set even with no player or no matching vehicle, so mounting while holding the
                // key does nothing until it is let go.
                KeyLatch.Primary = true;
            }
        } else  {
            KeyLatch.Primary = false;
            // No latch check here, so the stop is resent on every input event while the key is up;
            // the tunnel armor gets none because its drill is a toggle.
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            if(player != null && player.m_20159_()) {
                Entity vehicle = player.m_20202_();
                if(vehicle instanceof MagitekArmorEntity mech) {
                    mech.sendBeam(false);
                } else if (vehicle instanceof ProtoArmorEntity mech) {
                    mech.sendBeam(false);
                }
            }
        }
    }
}
