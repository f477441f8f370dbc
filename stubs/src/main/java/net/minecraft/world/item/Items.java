// Stand-in for Minecraft's Items: the vanilla items the code names, and a lava bucket for the host,
// registered under their minecraft: names.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item f_42446_ = register("bucket", new BucketItem(new Item.Properties().m_41487_(16)));
    public static final Item f_42448_ = register("lava_bucket", new BucketItem(new Item.Properties().m_41487_(1)));
    public static final Item f_42414_ = register("charcoal", new Item(new Item.Properties()));
    public static final Item f_42585_ = register("blaze_rod", new Item(new Item.Properties()));
    public static final Item f_42452_ = register("snowball", new Item(new Item.Properties().m_41487_(16)));

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation(name), item);
        return item;
    }
}
