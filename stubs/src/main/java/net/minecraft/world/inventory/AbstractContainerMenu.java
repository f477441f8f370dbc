// Stand-in for Minecraft's AbstractContainerMenu: slots and data values, moving stacks between
// slots, the player's clicks and broadcastChanges to the client's twin menu; clicks and broadcasts
// look every slot up through getSlot(index).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    private final MenuType<?> menuType;
    private final List<ContainerData> data = new ArrayList<>();
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;
    /** Host: the client's twin of this server menu. */
    public AbstractContainerMenu remote;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
    }

    public MenuType<?> getType() { return menuType; }

    protected static void m_38869_(Container container, int size) {
        if (container.m_6643_() < size) throw new IllegalArgumentException("Container size " + container.m_6643_() + " is smaller than expected " + size);
    }

    protected void m_38884_(ContainerData values) { data.add(values); }

    protected Slot m_38897_(Slot slot) {
        f_38839_.add(slot);
        lastSlots.add(ItemStack.f_41583_);
        return slot;
    }

    public Slot m_38853_(int index) { return f_38839_.get(index); }

    public abstract ItemStack m_7648_(Player player, int index);

    public abstract boolean m_6875_(Player player);

    /** Merges the stack into matching stacks in slots start to end, then into empty ones. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2; pass++) {
            for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
                ItemStack there = slot.m_7993_();
                int limit = Math.min(slot.m_6641_(), stack.m_41741_());
                if (pass == 0 && !there.m_41619_() && ItemStack.m_41656_(there, stack) && there.m_41613_() < limit) {
                    int added = Math.min(limit - there.m_41613_(), stack.m_41613_());
                    there.m_41769_(added);
                    stack.m_41774_(added);
                    slot.m_6654_();
                    moved = true;
                } else if (pass == 1 && there.m_41619_()) {
                    slot.m_5852_(stack.m_41620_(limit));
                    moved = true;
                }
            }
        }
        return moved;
    }

    /** Host: a click on a slot: picks up, puts down or swaps a whole stack, or quick-moves it. */
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        Slot slot = m_38853_(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            ItemStack moved = m_7648_(player, slotId);
            while (!moved.m_41619_() && ItemStack.m_41656_(m_38853_(slotId).m_7993_(), moved)) moved = m_7648_(player, slotId);
            return;
        }
        ItemStack inSlot = slot.m_7993_();
        if (!inSlot.m_41619_() && !carried.m_41619_() && ItemStack.m_41656_(inSlot, carried)) {
            int added = Math.min(carried.m_41613_(), Math.min(slot.m_6641_(), inSlot.m_41741_()) - inSlot.m_41613_());
            inSlot.m_41769_(added);
            carried.m_41774_(added);
            slot.m_6654_();
        } else {
            slot.m_5852_(carried);
            carried = inSlot;
        }
        if (carried.m_41619_()) carried = ItemStack.f_41583_;
    }

    /** Sends changed slot stacks and every data value to the client's twin menu. */
    public void m_38946_() {
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack stack = m_38853_(i).m_7993_();
            ItemStack last = lastSlots.get(i);
            if (stack.m_41720_() != last.m_41720_() || stack.m_41613_() != last.m_41613_()) {
                lastSlots.set(i, stack.m_41777_());
                if (remote != null) remote.m_38853_(i).m_5852_(stack.m_41777_());
            }
        }
        for (int set = 0; remote != null && set < data.size(); set++) {
            ContainerData values = data.get(set);
            for (int i = 0; i < values.m_6499_(); i++) remote.data.get(set).m_8050_(i, values.m_6413_(i));
        }
    }
}
