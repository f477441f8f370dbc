/*
 * Draws the tunnel mech menu: the background, two energy bars, a center light, a magicite overlay
 * and an overlay on each filled fuel slot. The background method casts the handler, so it must be
 * a TunnelArmorContainerMenu.
 */
package brarevan.mtmechs.screen;

import brarevan.mtmechs.MagitekMechs;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class TunnelArmorScreen extends AbstractContainerScreen<AbstractContainerMenu> {
    private static final ResourceLocation TEXTURE = new ResourceLocation(MagitekMechs.MODID, "textures/gui/tagui.png");

    public TunnelArmorScreen(AbstractContainerMenu handler, Inventory inventory, Component title) {
        super(handler, inventory, title);
    }

    @Override
    protected void m_7286_(PoseStack matrices, float delta, int mouseX, int mouseY) {
        RenderSystem.m_157427_(GameRenderer::m_172817_);
        RenderSystem.m_157429_(1f, 1f, 1f, 1f);
        RenderSystem.m_157456_(0, TEXTURE);
        int x = (f_96543_ - f_97726_) / 2;
        int y = (f_96544_ - f_97727_) / 2;

        this.m_93228_(matrices, x, y, 0, 0, f_97726_, f_97727_);

        TunnelArmorContainerMenu tahandler = (TunnelArmorContainerMenu) this.f_97732_;

        // Energy bars
        int barY = tahandler.getSyncedEnergyStored();

        // The stored value is used as a pixel height with no scaling or cap; a value of 10 draws
        // both bars 10 px tall, from y + 28 to y + 38.
        if (barY > 0) {
            this.m_93228_(matrices, x + 24, y + 38 - barY, 208, 23, 10, barY);
            this.m_93228_(matrices, x + 46, y + 38 - barY, 208, 23, 10, barY);

            // active center display
            this.m_93228_(matrices, x + 38, y + 27, 190, 24, 4, 12);
        }

        // Magicite
        if (tahandler.getSyncedMagiciteSlotted() == 1) {
            this.m_93228_(matrices, x + 132, y + 23, 177, 0, 22, 22);
        }

        // Reads the menu's slot objects rather than the synced array, so the overlay follows this
        // side's container contents.
        if (tahandler.fuelSlot1.m_6657_()) {
            this.m_93228_(matrices, x+21, y+46, 200, 0, 16, 16);
        }

        if (tahandler.fuelSlot2.m_6657_()) {
            this.m_93228_(matrices, x+43, y+46, 200, 0, 16, 16);
        }
    }

    @Override
    public void m_6305_(PoseStack matrices, int mouseX, int mouseY, float delta) {
        this.m_7333_(matrices);
        super.m_6305_(matrices, mouseX, mouseY, delta);
        this.m_7025_(matrices, mouseX, mouseY);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Centers the title; a 70-px title in a 176-px panel starts at 53.
        this.f_97728_ = (this.f_97726_ - this.f_96547_.m_92852_(this.f_96539_)) / 2;
    }
}
