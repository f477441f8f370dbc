/*
 * Declares every entity type, container menu type, item and sound the mod adds as static
 * RegistryObjects on four DeferredRegisters, and the constructor attaches those registers to the
 * mod event bus. The constructor also registers packets, adds lifecycle listeners and initializes
 * GeckoLib. Five boolean game rules are created during static initialization through a reflective
 * factory call. Common setup records whether FTB Chunks is loaded in FTBChunksCompat.installed,
 * where other code can read it.
 */
package brarevan.mtmechs;

import brarevan.mtmechs.compat.FTBChunksCompat;
import brarevan.mtmechs.entity.MagitekArmorEntity;
import brarevan.mtmechs.entity.ProtoArmorEntity;
import brarevan.mtmechs.entity.TunnelArmorEntity;
import brarevan.mtmechs.item.WholeItem;
import brarevan.mtmechs.net.ModPacketHandler;
import brarevan.mtmechs.screen.MagitekArmorContainerMenu;
import brarevan.mtmechs.screen.ProtoArmorContainerMenu;
import brarevan.mtmechs.screen.TunnelArmorContainerMenu;

import java.lang.reflect.Method;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;
import net.minecraftforge.fml.event.lifecycle.InterModProcessEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import software.bernie.geckolib3.GeckoLib;
import software.bernie.geckolib3.network.GeckoLibNetwork;

@Mod(MagitekMechs.MODID)
public class MagitekMechs {

  // Constants, Loggers, Item Groups
    public static final String MODID = "mtmechs";
  /**
   * Shared by setup and processIMC for their info messages.
   */
  private static final Logger LOGGER = LogManager.getLogger();
  /**
   * The icon is built through MA_WHOLE_ITEM.get() each time m_6976_ is called, so the tab can sit
   * in a static field before the item exists, but it must not be asked for its icon before item
   * registration has run.
   */
  public static final CreativeModeTab MagitekMechsItemGroup = new CreativeModeTab(MagitekMechs.MODID) {
        @Override
        public ItemStack m_6976_() {
            return new ItemStack(MagitekMechs.MA_WHOLE_ITEM.get());
        }
  };

    // Deferred Registers To Register With Forge
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITIES, MODID);
    /**
     * Entries on these registers are only created once each register is attached to the mod bus in
     * the constructor; ITEMS and SOUNDS are private, so their entries are reached only through the
     * public RegistryObject fields.
     */
    public static final DeferredRegister<MenuType<?>> CONTAINERS = DeferredRegister.create(ForgeRegistries.CONTAINERS, MODID);
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    private static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, MODID);

    // Entity Types to Register
    public static final RegistryObject<EntityType<MagitekArmorEntity>> MAGITEKARMOR = ENTITY_TYPES.register("magitekarmor", () -> EntityType.Builder.m_20704_(MagitekArmorEntity::new, MobCategory.CREATURE).m_20699_(1.25F, 2.00f).m_20719_().m_20702_(9).
            m_20712_((new ResourceLocation(MODID, "magitekarmor")).toString()));

    /**
     * Same builder chain as MAGITEKARMOR; the text passed to m_20712_ is "mtmechs:protoarmor" from
     * ResourceLocation.toString, matching the registry name.
     */
    public static final RegistryObject<EntityType<ProtoArmorEntity>> PROTOARMOR = ENTITY_TYPES.register("protoarmor", () -> EntityType.Builder.m_20704_(ProtoArmorEntity::new, MobCategory.CREATURE).m_20699_(1.25F, 2.00f).m_20719_().m_20702_(9).
            m_20712_((new ResourceLocation(MODID, "protoarmor")).toString()));

    /**
     * Differs from the other two mech types only in the first m_20699_ argument, 2.5F rather than
     * 1.25F.
     */
    public static final RegistryObject<EntityType<TunnelArmorEntity>> TUNNELARMOR = ENTITY_TYPES.register("tunnelarmor", () -> EntityType.Builder.m_20704_(TunnelArmorEntity::new, MobCategory.CREATURE).m_20699_(2.5F, 2.00f).m_20719_().m_20702_(9).
            m_20712_((new ResourceLocation(MODID, "tunnelarmor")).toString()));

    // Menu Types to Register for inventory GUIs
    public static final RegistryObject<MenuType<MagitekArmorContainerMenu>> MA_CONTAINER_MENU = CONTAINERS.register("magitekarmor_gui", () -> new MenuType<>(MagitekArmorContainerMenu::new));
    /**
     * Each MenuType wraps a constructor reference, so each menu class needs a constructor matching
     * the factory MenuType expects; these registry names carry a "_gui" suffix that the entity
     * names lack.
     */
    public static final RegistryObject<MenuType<ProtoArmorContainerMenu>> PA_CONTAINER_MENU = CONTAINERS.register("protoarmor_gui", () -> new MenuType<>(ProtoArmorContainerMenu::new));
    public static final RegistryObject<MenuType<TunnelArmorContainerMenu>> TA_CONTAINER_MENU = CONTAINERS.register("tunnelarmor_gui", () -> new MenuType<>(TunnelArmorContainerMenu::new));

    // Sounds in the entities
    public static final RegistryObject<SoundEvent> MECHSTEP = SOUNDS.register("mechstep", () -> new SoundEvent(new ResourceLocation(MODID, "mechstep")));
    /**
     * Every sound event's ResourceLocation uses the same path as its registry name, so
     * MECHSTEPTWO, for example, is both registered and identified as mtmechs:mechsteptwo.
     */
    public static final RegistryObject<SoundEvent> MECHSTEPTWO = SOUNDS.register("mechsteptwo", () -> new SoundEvent(new ResourceLocation(MODID, "mechsteptwo")));
    public static final RegistryObject<SoundEvent> BEAMHELD = SOUNDS.register("beamheld", () -> new SoundEvent(new ResourceLocation(MODID, "beamheld")));
    public static final RegistryObject<SoundEvent> OPENING = SOUNDS.register("opening", () -> new SoundEvent(new ResourceLocation(MODID, "opening")));
    public static final RegistryObject<SoundEvent> DRILL_LOOP = SOUNDS.register("drill_loop", () -> new SoundEvent(new ResourceLocation(MODID, "drill_loop")));
    public static final RegistryObject<SoundEvent> GRIND_LOOP = SOUNDS.register("grind_loop", () -> new SoundEvent(new ResourceLocation(MODID, "grind_loop")));
    public static final RegistryObject<SoundEvent> MECHON = SOUNDS.register("mechon", () -> new SoundEvent(new ResourceLocation(MODID, "mechon")));
    public static final RegistryObject<SoundEvent> MECHOFF = SOUNDS.register("mechoff", () -> new SoundEvent(new ResourceLocation(MODID, "mechoff")));

    // MA Item Basics, Whole Item is also used as the creative tab icon
    public static final RegistryObject<Item> MAGICITE_ITEM = ITEMS.register("magicite_item", () -> new Item(new Item.Properties().m_41491_(MagitekMechsItemGroup)));
    /**
     * WholeItem is handed the MAGITEKARMOR RegistryObject itself rather than a resolved
     * EntityType, so resolving the type is left to WholeItem when it uses it.
     */
    public static final RegistryObject<Item> MA_WHOLE_ITEM = ITEMS.register("ma_whole_item", () -> new WholeItem(MAGITEKARMOR, new Item.Properties().m_41491_(MagitekMechsItemGroup)));
    /**
     * Parts such as this are plain Items whose only property set here is membership in the mod's
     * tab.
     */
    public static final RegistryObject<Item> MA_CHASSIS_ITEM = ITEMS.register("ma_chassis_item", () -> new Item(new Item.Properties().m_41491_(MagitekMechsItemGroup)));
    public static final RegistryObject<Item> MA_ARM_ITEM = ITEMS.register("ma_arm_item", () -> new Item(new Item.Properties().m_41491_(MagitekMechsItemGroup)));
    public static final RegistryObject<Item> MA_LEG_ITEM = ITEMS.register("ma_leg_item", () -> new Item(new Item.Properties().m_41491_(MagitekMechsItemGroup)));
    public static final RegistryObject<Item> MA_STACK_ITEM = ITEMS.register("ma_stack_item", () -> new Item(new Item.Properties().m_41491_(MagitekMechsItemGroup)));

    // Pro Items
    public static final RegistryObject<Item> PA_WHOLE_ITEM = ITEMS.register("pa_whole_item", () -> new WholeItem(PROTOARMOR, new Item.Properties().m_41491_(MagitekMechsItemGroup)));
    /**
     * The proto armor set has chassis and legs only, with no arm or stack part.
     */
    public static final RegistryObject<Item> PA_CHASSIS_ITEM = ITEMS.register("pa_chassis_item", () -> new Item(new Item.Properties().m_41491_(MagitekMechsItemGroup)));
    public static final RegistryObject<Item> PA_LEG_ITEM = ITEMS.register("pa_leg_item", () -> new Item(new Item.Properties().m_41491_(MagitekMechsItemGroup)));

    // Tunnel Items
    public static final RegistryObject<Item> TA_WHOLE_ITEM = ITEMS.register("ta_whole_item", () -> new WholeItem(TUNNELARMOR, new Item.Properties().m_41491_(MagitekMechsItemGroup)));
    /**
     * The tunnel set has a wheel part where the other two sets have legs.
     */
    public static final RegistryObject<Item> TA_CHASSIS_ITEM = ITEMS.register("ta_chassis_item", () -> new Item(new Item.Properties().m_41491_(MagitekMechsItemGroup)));
    public static final RegistryObject<Item> TA_ARM_ITEM = ITEMS.register("ta_arm_item", () -> new Item(new Item.Properties().m_41491_(MagitekMechsItemGroup)));
    public static final RegistryObject<Item> TA_WHEEL_ITEM = ITEMS.register("ta_wheel_item", () -> new Item(new Item.Properties().m_41491_(MagitekMechsItemGroup)));
    public static final RegistryObject<Item> TA_STACK_ITEM = ITEMS.register("ta_stack_item", () -> new Item(new Item.Properties().m_41491_(MagitekMechsItemGroup)));

    // Iron Gear Item
    public static final RegistryObject<Item> GEAR_ITEM = ITEMS.register("iron_gear_item", () -> new Item(new Item.Properties().m_41491_(MagitekMechsItemGroup)));

  // Creates a boolean game rule type through the non-public factory method
  public static GameRules.Type<GameRules.BooleanValue> create(boolean defaultValue) {
          // The boolean factory is not public, so it is looked up by reflection under the name
          // m_46250_ with a single boolean parameter.
          try {
              Method createBoolMethod = ObfuscationReflectionHelper.findMethod(GameRules.BooleanValue.class, "m_46250_", boolean.class);
              createBoolMethod.setAccessible(true);
            // The method is static, so it is invoked with a null receiver; the cast to the raw
            // GameRules.Type is unchecked.
            return (GameRules.Type) createBoolMethod.invoke(null, defaultValue);
          } catch (Exception e) {
            // On any exception the stack trace is printed and control falls through to return
            // null, and that null is what m_46189_ then receives as the rule type.
            e.printStackTrace();
          }
        return null;
  }
    // Gamerules To add
    public static final GameRules.Key<GameRules.BooleanValue> BEAM_DAMAGE = GameRules.m_46189_("beamDamage", GameRules.Category.MISC, create(true));
    /**
     * These keys are created when the class is first loaded; each registers a rule under its
     * quoted name in the MISC category, and the three beam rules default to true.
     */
    public static final GameRules.Key<GameRules.BooleanValue> BEAM_FIRE = GameRules.m_46189_("beamFire", GameRules.Category.MISC, create(true));
    public static final GameRules.Key<GameRules.BooleanValue> BEAM_ICE = GameRules.m_46189_("beamIce", GameRules.Category.MISC, create(true));
    /**
     * Ownership and infinite energy default to false; the field INFINITEENERGY registers under the
     * rule name paInfiniteEnergy, which is the name the game knows it by.
     */
    public static final GameRules.Key<GameRules.BooleanValue> MECH_OWNERSHIP = GameRules.m_46189_("mechOwnership", GameRules.Category.MISC, create(false));
    public static final GameRules.Key<GameRules.BooleanValue> INFINITEENERGY = GameRules.m_46189_("paInfiniteEnergy", GameRules.Category.MISC, create(false));

  public MagitekMechs() {
      // Fetched once here and reused for the four registers; the listener lines further down fetch
      // the same bus again.
      final IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

      // Each register has to be attached before the mod bus posts its registry events, otherwise
      // its RegistryObjects never get a value.
      ENTITY_TYPES.register(modEventBus);
      ITEMS.register(modEventBus);
      CONTAINERS.register(modEventBus);
      SOUNDS.register(modEventBus);
      // Packet registration runs here in the constructor, alongside the registers, not in a setup
      // event.
      ModPacketHandler.register();

    // Register the setup method for modloading
    FMLJavaModLoadingContext.get().getModEventBus().addListener(this::setup);
    // Register the enqueueIMC method for modloading
    FMLJavaModLoadingContext.get().getModEventBus().addListener(this::enqueueIMC);
    // Register the processIMC method for modloading
    FMLJavaModLoadingContext.get().getModEventBus().addListener(this::processIMC);
    // Register ourselves for server and other game events we are interested in
    MinecraftForge.EVENT_BUS.register(this);

      // Both GeckoLib initializers run once, during construction, after the register and listener
      // wiring above.
      GeckoLib.initialize();
      GeckoLibNetwork.initialize();
  }

  /**
   * Runs on common setup and only ever sets the flag to true, so FTBChunksCompat.installed keeps
   * its initial value when FTB Chunks is absent.
   */
  private void setup(final FMLCommonSetupEvent event) {
      if (ModList.get().isLoaded("ftbchunks")) {
          LOGGER.info("MagitekMechs found FTB Chunks.");
          FTBChunksCompat.installed = true;
      }
  }

    private void setupClient(final FMLClientSetupEvent event) {
    }

  private void enqueueIMC(final InterModEnqueueEvent event) {
  }

  private void processIMC(final InterModProcessEvent event) {
      // Each queued message's supplier is evaluated with get() and the results are logged together
      // as one list.
      LOGGER.info("Got IMC {}", event.getIMCStream().
        map(m->m.getMessageSupplier().get()).
        collect(Collectors.toList()));
  }

    /**
     * Reached through MinecraftForge.EVENT_BUS.register(this) in the constructor because it is an
     * instance method; its body is empty.
     */
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
    }
}
