// Stand-in host: does what the game does with the mod and no more. It finds the mod by its
// META-INF/mods.toml, constructs it and fires the loading events once per process (with FTB Chunks
// present); each Game is then one single-player world: a server level and a client level whose
// entities are twins of the server's, players, ticks, key presses, clicks and rendering.
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ClientRegistry;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;
import net.minecraftforge.fml.event.lifecycle.InterModProcessEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public class Game {
    private static final List<String> OTHER_MODS = List.of("minecraft", "forge", "geckolib3", "ftbchunks");
    private static Map<EntityType<?>, EntityRendererProvider<?>> rendererProviders;

    public final Minecraft minecraft = new Minecraft();
    public final ServerLevel server = new ServerLevel();
    public final ClientLevel client = new ClientLevel();
    private final Map<Entity, Entity> twins = new HashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private ServerPlayer joining;
    private boolean joiningLocal;

    public Game() {
        load();
        server.onAdd = this::addTwin;
    }

    /** Loads the mod once, as the game does at start-up. */
    public static synchronized void load() {
        if (rendererProviders != null) return;
        OTHER_MODS.forEach(ModList.get()::add);
        List<Class<?>> modClasses = new ArrayList<>(), subscribers = new ArrayList<>();
        for (Class<?> type : modClassesOnClasspath()) {
            if (type.isAnnotationPresent(Mod.class)) modClasses.add(type);
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && List.of(subscriber.value()).contains(Dist.CLIENT)) subscribers.add(type);
        }
        EventBus modBus = new EventBus();
        for (Class<?> modClass : modClasses) {
            ModList.get().add(modClass.getAnnotation(Mod.class).value());
            new FMLJavaModLoadingContext(modBus);
            try {
                modClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot construct " + modClass, e);
            }
        }
        for (Class<?> subscriber : subscribers) {
            boolean modBusOnly = subscriber.getAnnotation(Mod.EventBusSubscriber.class).bus() == Mod.EventBusSubscriber.Bus.MOD;
            (modBusOnly ? modBus : MinecraftForge.EVENT_BUS).register(subscriber);
        }
        for (IForgeRegistry<?> registry : List.of(ForgeRegistries.ITEMS, ForgeRegistries.SOUND_EVENTS, ForgeRegistries.ENTITIES, ForgeRegistries.CONTAINERS)) {
            modBus.post(new RegisterEvent(registry));
        }
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new FMLCommonSetupEvent());
        EntityRenderersEvent.RegisterRenderers renderersEvent = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(renderersEvent);
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new InterModEnqueueEvent());
        for (Class<?> modClass : modClasses) modBus.post(new InterModProcessEvent(modClass.getAnnotation(Mod.class).value()));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());
        rendererProviders = renderersEvent.renderers;
    }

    /** The classes beside each META-INF/mods.toml on the classpath, as the mod loader scans them. */
    private static List<Class<?>> modClassesOnClasspath() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<String> names = new ArrayList<>();
        try {
            for (URL toml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
                if (toml.getProtocol().equals("jar")) {
                    ((JarURLConnection) toml.openConnection()).getJarFile().stream().map(e -> e.getName()).filter(n -> n.endsWith(".class")).forEach(names::add);
                } else {
                    Path root = Paths.get(toml.toURI()).getParent().getParent();
                    try (Stream<Path> files = Files.walk(root)) {
                        files.map(p -> root.relativize(p).toString().replace('\\', '/')).filter(n -> n.endsWith(".class")).forEach(names::add);
                    }
                }
            }
            List<Class<?>> classes = new ArrayList<>();
            for (String name : names) classes.add(Class.forName(name.replace('/', '.').replace(".class", ""), false, loader));
            return classes;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void addTwin(Entity entity) {
        Entity twin;
        if (entity instanceof ServerPlayer player) {
            twin = joiningLocal ? new LocalPlayer(client, player.m_20148_()) : new RemotePlayer(client, player.m_20148_());
        } else {
            twin = entity.m_6095_().m_20615_(client);
        }
        twin.m_20234_(entity.m_19879_());
        twin.m_7678_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity.m_146908_(), entity.m_146909_());
        twins.put(entity, twin);
        client.m_7967_(twin);
    }

    /** The client's twin of a server entity. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> T twin(Entity entity) { return (T) twins.get(entity); }

    /** A player joins at a position; the first, or a local one, is the player this client plays as. */
    public ServerPlayer join(boolean local, double x, double y, double z) {
        joining = new ServerPlayer(server, UUID.randomUUID());
        joining.m_6034_(x, y, z);
        joiningLocal = local;
        server.m_7967_(joining);
        if (local) {
            minecraft.f_91074_ = twin(joining);
            joining.f_8906_.m_6198_().remote = minecraft.m_91403_().m_104910_();
            minecraft.m_91403_().m_104910_().remote = joining.f_8906_.m_6198_();
        }
        return joining;
    }

    /** Sets a game rule on both sides. */
    public void setRule(GameRules.Key<GameRules.BooleanValue> key, boolean value) {
        server.m_46469_().m_46170_(key).set(value);
        client.m_46469_().m_46170_(key).set(value);
    }

    /** Puts a stack in the player's selected hotbar slot, on both sides. */
    public void give(ServerPlayer player, ItemStack stack) {
        player.m_150109_().m_6836_(player.m_150109_().f_35977_, stack);
        this.<Player>twin(player).m_150109_().m_6836_(player.m_150109_().f_35977_, stack.m_41777_());
    }

    /** The player uses the item in hand on a block face, as the server handles it. */
    public void useItemOn(ServerPlayer player, BlockPos pos, Direction face) {
        Vec3 at = new Vec3(pos.m_123341_() + 0.5 + face.m_122429_() * 0.5, pos.m_123342_() + 0.5 + face.m_122430_() * 0.5, pos.m_123343_() + 0.5 + face.m_122431_() * 0.5);
        player.m_21120_(InteractionHand.MAIN_HAND).m_41661_(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(at, face, pos, false)));
    }

    /** The player uses (right-clicks) an entity, sneaking or not: first on its client, then on the server. */
    public void use(ServerPlayer player, Entity entity, boolean sneaking) {
        Player twin = twin(player);
        player.m_20260_(sneaking);
        twin.m_20260_(sneaking);
        if (twin instanceof LocalPlayer) twin.m_36157_(twin(entity), InteractionHand.MAIN_HAND);
        player.m_36157_(entity, InteractionHand.MAIN_HAND);
    }

    /** The player attacks (left-clicks) an entity. */
    public void attack(ServerPlayer player, Entity entity) { player.m_5706_(entity); }

    /** The player leaves the vehicle (sneak to dismount). */
    public void dismount(ServerPlayer player) { player.m_8127_(); }

    /** The player's movement input (strafe, forward), held on both sides. */
    public void input(ServerPlayer player, float strafe, float forward) {
        for (LivingEntity side : List.<LivingEntity>of(player, twin(player))) {
            side.f_20900_ = strafe;
            side.f_20902_ = forward;
        }
    }

    /** The player looks in a direction, on both sides. */
    public void look(ServerPlayer player, float yRot, float xRot) {
        for (Entity side : List.<Entity>of(player, twin(player))) {
            side.m_146922_(yRot);
            side.m_146926_(xRot);
        }
    }

    /** The player closes the open menu's screen. */
    public void closeMenu(ServerPlayer player) {
        player.f_36096_ = null;
        this.<Player>twin(player).f_36096_ = null;
        minecraft.m_91152_(null);
    }

    /** A click on a slot of the player's open menu. */
    public void click(ServerPlayer player, int slot, ClickType type) { player.f_36096_.m_150399_(slot, 0, type, player); }

    /** Presses or releases a key, as the game's keyboard handler does. */
    public void press(KeyMapping key, boolean down) {
        key.m_7249_(down);
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key());
    }

    /** One game tick on the server, the copy to the client's twins, the client tick and the menus' broadcast. */
    public void tick() {
        server.advanceTime();
        client.advanceTime();
        tickLevel(server);
        for (Map.Entry<Entity, Entity> pair : List.copyOf(twins.entrySet())) copyToTwin(pair.getKey(), pair.getValue());
        tickLevel(client);
        minecraft.m_91106_().tick();
        for (ServerPlayer player : server.m_6907_()) {
            if (player.f_36096_ != null) player.f_36096_.m_38946_();
        }
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    private static void tickLevel(Level level) {
        for (Entity entity : List.copyOf(level.entities())) {
            if (entity.m_213877_() || entity.m_20159_()) continue;
            entity.m_8119_();
            tickPassengers(entity);
        }
    }

    private static void tickPassengers(Entity vehicle) {
        for (Entity passenger : vehicle.m_20197_()) {
            passenger.m_6083_();
            tickPassengers(passenger);
        }
    }

    private void copyToTwin(Entity entity, Entity twin) {
        if (entity.m_213877_()) {
            twin.m_142467_(Entity.RemovalReason.DISCARDED);
            twins.remove(entity);
            return;
        }
        entity.entityData().copyTo(twin.entityData());
        Entity vehicle = entity.m_20202_() == null ? null : twin(entity.m_20202_());
        if (twin.m_20202_() != vehicle) {
            if (vehicle == null) twin.m_8127_();
            else twin.m_20329_(vehicle);
        }
        twin.m_7678_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity.m_146908_(), entity.m_146909_());
        twin.m_5616_(entity.m_6080_());
        twin.m_20256_(entity.m_20184_());
    }

    /** Renders the client's twin of an entity through its registered renderer, into a log of what was drawn. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public DrawLog render(Entity entity) {
        Entity twin = twin(entity);
        DrawLog log = new DrawLog();
        ((EntityRenderer) renderer(entity)).render(twin, twin.m_146908_(), 0.0F, new PoseStack(), log, 15728880);
        return log;
    }

    /** The renderer the game made for an entity's type, from the registered provider. */
    public EntityRenderer<?> renderer(Entity entity) {
        return renderers.computeIfAbsent(entity.m_6095_(), type -> rendererProviders.get(type).create(new EntityRendererProvider.Context()));
    }

    /** Renders the open screen with the mouse at a point. */
    public void renderScreen(int mouseX, int mouseY) { minecraft.f_91080_.m_6305_(new PoseStack(), mouseX, mouseY, 0.0F); }

    /** The start: loads the mod and prints what it registered. */
    public static void main(String[] args) {
        Game game = new Game();
        System.out.println("Entity types: " + ForgeRegistries.ENTITIES.getEntries().stream().map(e -> e.getKey()).toList());
        ForgeRegistries.ITEMS.getEntries().stream().filter(e -> e.getValue().m_41471_() != null).findFirst()
                .ifPresent(e -> System.out.println("Creative tab " + e.getValue().m_41471_() + ", icon " + e.getValue().m_41471_().m_40787_()));
        System.out.println("Items in the tab: " + ForgeRegistries.ITEMS.getEntries().stream().filter(e -> e.getValue().m_41471_() != null).map(e -> e.getKey()).toList());
        System.out.println("Menu types: " + ForgeRegistries.CONTAINERS.getEntries().stream().map(e -> e.getKey()).toList());
        System.out.println("Sounds: " + ForgeRegistries.SOUND_EVENTS.getEntries().stream().map(e -> e.getKey()).toList());
        GameRules.registered().forEach((key, type) -> System.out.println("Game rule " + key.id() + " = " + ((GameRules.BooleanValue) type.constructor().get()).m_46223_()));
        NetworkRegistry.CHANNELS.forEach(c -> System.out.println("Channel " + c.getName() + ": " + c.messages));
        ClientRegistry.keyMappings().forEach(k -> System.out.println("Key mapping " + k.getName() + " on key " + k.getKeyCode() + " in " + k.getCategory()));
        net.minecraft.client.gui.screens.MenuScreens.registered().forEach((type, screen) -> System.out.println("Screen for " + ForgeRegistries.CONTAINERS.getKey(type)));
        rendererProviders.forEach((type, provider) -> System.out.println("Renderer for " + type + ": "
                + provider.create(new EntityRendererProvider.Context()).getClass().getSimpleName()));
        System.out.println("World ready: " + game.server.entities().size() + " entities");
    }
}
