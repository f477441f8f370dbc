/*
 * Draws the mech menu from the synced ints of a ProtoArmorContainerMenu: a textured background, an
 * energy bar, slot overlays and an animated power-draw icon, plus an energy tooltip over the bar.
 * Both render methods cast the handler, so it must be a ProtoArmorContainerMenu.
 */
package brarevan.mtmechs.screen;

import brarevan.mtmechs.MagitekMechs;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ProtoArmorScreen extends AbstractContainerScreen<AbstractContainerMenu> {
    private static final ResourceLocation TEXTURE = new ResourceLocation(MagitekMechs.MODID, "textures/gui/pagui.png");

    public ProtoArmorScreen(AbstractContainerMenu handler, Inventory inventory, Component title) {
        super(handler, inventory, title);
    }

    @Override
    protected void m_7286_(PoseStack matrices, float delta, int mouseX, int mouseY) {
        RenderSystem.m_157427_(GameRenderer::m_172817_);
        RenderSystem.m_157429_(1f, 1f, 1f, 1f);
        RenderSystem.m_157456_(0, TEXTURE);
        // Centers the panel; on a 400-wide screen with a 176-wide image, x = 112.
        int x = (f_96543_ - f_97726_) / 2;
        int y = (f_96544_ - f_97727_) / 2;

        this.m_93228_(matrices, x, y, 0, 0, f_97726_, f_97727_);

        ProtoArmorContainerMenu pahandler = (ProtoArmorContainerMenu) this.f_97732_;

        // Both branches draw over the energy slot spot at (35, 46); with infinite energy the
        // texture region depends on whether magicite is slotted.
        if (ProtoArmorContainerMenu.infiniteEnergy) {
            if (pahandler.getSyncedMagiciteSlotted() == 1) {
                this.m_93228_(matrices, x + 35, y + 46, 212, 17, 16, 16);
            } else {
                this.m_93228_(matrices, x + 35, y + 46, 229, 17, 16, 16);
            }
        } else {
            this.m_93228_(matrices, x+35, y+46, 212, 34, 16, 16);
        }

        // 731 units per pixel, capped at 41: 15000 gives 20 px, and anything from 29971 up gives
        // 41. The bar grows upward from y + 65.
        int barY = pahandler.getSyncedEnergyStored() / 731;
        if (barY > 41) {
            barY = 41;
        }
        this.m_93228_(matrices, x + 15, y + 65 - barY, 200, 0, 11, barY);
        if (pahandler.getSyncedMagiciteSlotted() == 1) {
            this.m_93228_(matrices, x + 122, y + 21, 177, 0, 22, 22);

            if (pahandler.getSyncedEnergySlotted() == 1) {

                // Frames sit 16 px apart in the texture, so frame 2 starts at v = 86; drawn only
                // while magicite is in and the energy item holds charge.
                this.m_93228_(matrices, x + 29, y + 30, 177, 54 + 16*pahandler.getSyncedPowerDrawFrame(), 20, 15);

            }
        }

        if (pahandler.getSyncedAddonSlotted() > 0) {
            this.m_93228_(matrices, x + 148, y + 27, 177, 38, 14, 14);
            this.m_93228_(matrices, x + 147, y + 46, 212, 0, 16, 16);
        }
    }

    @Override
    public void m_6305_(PoseStack matrices, int mouseX, int mouseY, float delta) {
        this.m_7333_(matrices);
        super.m_6305_(matrices, mouseX, mouseY, delta);
        this.m_7025_(matrices, mouseX, mouseY);
        ProtoArmorContainerMenu pahandler = (ProtoArmorContainerMenu) this.f_97732_;
        // Percent of 30000, truncated and not capped: 15000 gives 50%, 45000 gives 150%.
        String percentage = String.valueOf((int)(100 * (pahandler.getSyncedEnergyStored() / 30000.0))) + "%";
        String rawenergy = String.valueOf(pahandler.getSyncedEnergyStored());

        // Energy bar hover area
        if (mouseX >= (this.getGuiLeft() + 12) && mouseX < (this.getGuiLeft() + 28) && mouseY >= (this.getGuiTop() + 21) && mouseY < (this.getGuiTop() + 68)) {
            // The box spans x 12-27 and y 21-67 from the panel's corner; this tooltip is drawn
            // after the base render.
            List<Component> text = new ArrayList<>();
            text.add(Component.m_237115_("Energy"));
            text.add(Component.m_237115_(percentage));
            text.add(Component.m_237115_(rawenergy + " FE"));
            this.m_96597_(matrices, text, mouseX, mouseY);
        }
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Centers the title; a 60-px title in a 176-px panel starts at 58.
        this.f_97728_ = (this.f_97726_ - this.f_96547_.m_92852_(this.f_96539_)) / 2;
    }
}
