/*
 * Holds the packet identifiers as ResourceLocations in the mtmechs namespace: one to-server and
 * one to-clients name for each of the ta, ma and pa mech kinds, plus a tunnel armor dismount name
 * sent to clients. Each is created once, when the class loads.
 */
package brarevan.mtmechs;

import net.minecraft.resources.ResourceLocation;

public class NetIdentifiers {
    public static final ResourceLocation ta_p_to_server = new ResourceLocation(MagitekMechs.MODID, "ta-p-to-server");
    public static final ResourceLocation ta_p_to_clients = new ResourceLocation(MagitekMechs.MODID, "ta-p-to-clients");
    public static final ResourceLocation ma_p_to_server = new ResourceLocation(MagitekMechs.MODID, "ma-p-to-server");
    public static final ResourceLocation ma_p_to_clients = new ResourceLocation(MagitekMechs.MODID, "ma-p-to-clients");
    public static final ResourceLocation pa_p_to_server = new ResourceLocation(MagitekMechs.MODID, "pa-p-to-server");
    public static final ResourceLocation pa_p_to_clients = new ResourceLocation(MagitekMechs.MODID, "pa-p-to-clients");
    public static final ResourceLocation ta_dismount_to_clients = new ResourceLocation(MagitekMechs.MODID, "ta-dismount-to-clients");
}
