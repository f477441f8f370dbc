// Stand-in for GeckoLib's GeoModelProvider: loads geo files from assets/ on the classpath, once per location.
package software.bernie.geckolib3.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib3.geo.render.built.GeoBone;
import software.bernie.geckolib3.geo.render.built.GeoModel;

public abstract class GeoModelProvider<T> {
    // Shared by all providers, as the game keeps one baked model per file.
    private static final Map<ResourceLocation, GeoModel> MODELS = new ConcurrentHashMap<>();

    public abstract ResourceLocation getModelResource(T object);

    public abstract ResourceLocation getTextureResource(T object);

    public GeoModel getModel(ResourceLocation location) {
        return MODELS.computeIfAbsent(location, GeoModelProvider::loadModel);
    }

    // Reads assets/<namespace>/<path>; a missing file is an error.
    protected static JsonObject loadJson(ResourceLocation location) {
        String path = "assets/" + location.getNamespace() + "/" + location.getPath();
        // Models come from the classpath here, not from the game's resource manager as in
        // GeckoLib, so resource packs and resource reloads change nothing.
        InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path);
        if (in == null)
            throw new IllegalStateException("Missing resource " + path + " for " + location);
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
    }

    private static GeoModel loadModel(ResourceLocation location) {
        JsonObject geometry = loadJson(location).getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        GeoModel model = new GeoModel();
        JsonArray bones = geometry.has("bones") ? geometry.getAsJsonArray("bones") : new JsonArray();
        // Parents may come after their children in the file, so attach in passes until all are placed.
        boolean placedAny = true;
        while (model.allBones.size() < bones.size() && placedAny) {
            placedAny = false;
            for (JsonElement element : bones) {
                JsonObject json = element.getAsJsonObject();
                String name = json.get("name").getAsString();
                if (model.getBone(name).isPresent())
                    continue;
                GeoBone parent = null;
                if (json.has("parent")) {
                    parent = model.getBone(json.get("parent").getAsString()).orElse(null);
                    if (parent == null)
                        continue;
                }
                // Only a bone's Z rotation is kept; the cubes, pivots and X and Y rotations that
                // GeckoLib builds from the file are dropped.
                float rotationZ = json.has("rotation")
                        ? (float) Math.toRadians(json.getAsJsonArray("rotation").get(2).getAsFloat()) : 0.0F;
                GeoBone bone = new GeoBone(name, rotationZ);
                model.allBones.add(bone);
                (parent == null ? model.topLevelBones : parent.childBones).add(bone);
                placedAny = true;
            }
        }
        if (model.allBones.size() < bones.size())
            throw new IllegalStateException("Bones with a missing parent in " + location);
        return model;
    }
}
