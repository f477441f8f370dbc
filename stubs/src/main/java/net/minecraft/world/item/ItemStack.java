// Stand-in for Minecraft's ItemStack (with Forge's capabilities): a count of one item, saved by
// its registry id.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private ICapabilityProvider capabilities;
    private boolean capabilitiesMade;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }

    public boolean m_41619_() { return item == null || item == Items.f_41852_ || count <= 0; }

    public int m_41613_() { return m_41619_() ? 0 : count; }

    public void m_41769_(int amount) { count += amount; }

    public void m_41774_(int amount) { count -= amount; }

    public int m_41741_() { return m_41720_().m_41459_(); }

    public ItemStack m_41777_() { return m_41619_() ? f_41583_ : new ItemStack(item, count); }

    public ItemStack m_41620_(int amount) {
        int taken = Math.min(amount, m_41613_());
        ItemStack split = new ItemStack(item, taken);
        m_41774_(taken);
        return taken > 0 ? split : f_41583_;
    }

    /**
     * Two distinct empty stacks match here, both reporting air; Minecraft's isSame gives false for
     * an empty stack unless both are the same object.
     */
    public static boolean m_41656_(ItemStack a, ItemStack b) { return a.m_41720_() == b.m_41720_(); }

    public InteractionResult m_41661_(UseOnContext context) { return m_41720_().m_6225_(context); }

    public CompoundTag m_41739_(CompoundTag tag) {
        tag.m_128359_("id", String.valueOf(ForgeRegistries.ITEMS.getKey(m_41720_())));
        tag.m_128344_("Count", (byte) m_41613_());
        return tag;
    }

    public static ItemStack m_41712_(CompoundTag tag) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(tag.m_128461_("id")));
        return item == null ? f_41583_ : new ItemStack(item, tag.m_128445_("Count"));
    }

    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        // Capabilities are made on first query with no saved tag, where Forge builds them as the
        // stack is constructed.
        if (!capabilitiesMade && !m_41619_()) {
            capabilities = item.initCapabilities(this, null);
            capabilitiesMade = true;
        }
        return capabilities == null ? LazyOptional.empty() : capabilities.getCapability(capability, null);
    }

    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
