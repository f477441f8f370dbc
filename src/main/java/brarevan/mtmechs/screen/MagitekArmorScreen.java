/*
 * Draws the armor menu from magui.png, then adds overlays driven by the menu's synced values: an
 * energy bar, a magicite marker and two addon images. The handler is cast to
 * MagitekArmorContainerMenu, so this screen must only be opened with that menu.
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

public class MagitekArmorScreen extends AbstractContainerScreen<AbstractContainerMenu> {
	private static final ResourceLocation TEXTURE = new ResourceLocation(MagitekMechs.MODID, "textures/gui/magui.png");

	public MagitekArmorScreen(AbstractContainerMenu handler, Inventory inventory, Component title) {
		super(handler, inventory, title);
	}
	
	@Override
	protected void m_7286_(PoseStack matrices, float delta, int mouseX, int mouseY) {
		RenderSystem.m_157427_(GameRenderer::m_172817_);
		RenderSystem.m_157429_(1.0f, 1.0f, 1.0f, 1.0f);
		RenderSystem.m_157456_(0, TEXTURE);
		int x = (this.f_96543_ - this.f_97726_) / 2;
		int y = (this.f_96544_ - this.f_97727_) / 2;
		this.m_93228_(matrices, x, y, 0, 0, this.f_97726_, this.f_97727_);
		
		MagitekArmorContainerMenu mahandler = (MagitekArmorContainerMenu)this.f_97732_;
		// The energy value is used as a pixel height, and the bar grows upward ending at y+38. For
		// example, a value of 20 draws rows y+18 to y+37 from texture row 23.
		int barY = mahandler.getSyncedEnergyStored();
		this.m_93228_(matrices, x + 27, y + 38 - barY, 192, 23, 10, barY);
		
		// Only the exact value 1 shows the magicite marker, while any addon value above 0 shows
		// both addon images.
		if (mahandler.getSyncedMagiciteSlotted()==1) {
			this.m_93228_(matrices, x + 111, y + 21, 177, 0, 22, 22);
		}
		
		if (mahandler.getSyncedAddonSlotted()>0) {
			this.m_93228_(matrices, x + 137, y + 28, 177, 38, 14, 14);
			this.m_93228_(matrices, x + 136, y + 46, 200, 0, 16, 16);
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
		// Centres the title across the background width; for example, a width of 176 and a title
		// 60 wide give an x of 58.
		this.f_97728_ = (this.f_97726_ - this.f_96547_.m_92852_(this.f_96539_)) / 2;
	}

}
