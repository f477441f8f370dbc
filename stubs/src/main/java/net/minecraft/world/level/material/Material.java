// Stand-in for Minecraft's Material: whether a block is solid (has a collider) or liquid.
package net.minecraft.world.level.material;

public class Material {
    public static final Material f_76296_ = new Material(false, false); // air
    public static final Material f_76309_ = new Material(false, false); // fire
    public static final Material f_76305_ = new Material(true, false); // water
    public static final Material f_76307_ = new Material(true, false); // lava
    public static final Material f_76278_ = new Material(false, true); // stone
    public static final Material f_76320_ = new Material(false, true); // wood
    public static final Material f_76276_ = new Material(false, true); // ice

    private final boolean liquid;
    private final boolean solid;

    public Material(boolean liquid, boolean solid) {
        this.liquid = liquid;
        this.solid = solid;
    }

    public boolean m_76332_() { return liquid; }

    public boolean m_76333_() { return solid; }
}
