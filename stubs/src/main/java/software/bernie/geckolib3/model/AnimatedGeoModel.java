// Stand-in for GeckoLib's AnimatedGeoModel: runs an entity's controllers against its model's animation file.
package software.bernie.geckolib3.model;

import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.builder.Animation;
import software.bernie.geckolib3.core.controller.AnimationController;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.processor.AnimationProcessor;
import software.bernie.geckolib3.geo.render.built.GeoBone;
import software.bernie.geckolib3.geo.render.built.GeoModel;

public abstract class AnimatedGeoModel<T extends IAnimatable> extends GeoModelProvider<T> {
    private static final Map<ResourceLocation, Map<String, Animation>> ANIMATIONS = new ConcurrentHashMap<>();

    private final AnimationProcessor processor = new AnimationProcessor();
    private GeoModel currentModel;

    public abstract ResourceLocation getAnimationResource(T animatable);

    // Loading another model points the processor at its bones.
    @Override
    public GeoModel getModel(ResourceLocation location) {
        GeoModel model = super.getModel(location);
        if (model != currentModel) {
            currentModel = model;
            processor.setModelRendererList(model.allBones);
        }
        return model;
    }

    public AnimationProcessor getAnimationProcessor() {
        return processor;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setLivingAnimations(T entity, Integer uniqueID, AnimationEvent customPredicate) {
        GeoModel model = getModel(getModelResource(entity));
        model.allBones.forEach(GeoBone::resetPose);
        Map<String, Animation> animations = ANIMATIONS.computeIfAbsent(getAnimationResource(entity), AnimatedGeoModel::loadAnimations);
        // The first call for an id registers the entity's controllers for it.
        AnimationData data = entity.getFactory().getOrCreateAnimationData(uniqueID);
        AnimationEvent event = customPredicate != null ? customPredicate : new AnimationEvent<>();
        long gameTime = ((Entity) entity).f_19853_.m_46467_();
        for (AnimationController controller : data.getAnimationControllers().values())
            controller.process(event, gameTime, animations);
    }

    // Lengths and keyframe times are seconds in the file, ticks (20 a second) here.
    private static Map<String, Animation> loadAnimations(ResourceLocation location) {
        Map<String, Animation> animations = new ConcurrentHashMap<>();
        // Only each animation's length and sound effect keys are read here, while GeckoLib also
        // parses bone keyframes and the other effect timelines, so no animation in this stub moves
        // a bone.
        for (Map.Entry<String, JsonElement> entry : loadJson(location).getAsJsonObject("animations").entrySet()) {
            JsonObject json = entry.getValue().getAsJsonObject();
            double length = json.has("animation_length") ? json.get("animation_length").getAsDouble() * 20.0 : 0.0;
            NavigableMap<Double, String> sounds = new TreeMap<>();
            if (json.has("sound_effects"))
                for (Map.Entry<String, JsonElement> sound : json.getAsJsonObject("sound_effects").entrySet())
                    sounds.put(Double.parseDouble(sound.getKey()) * 20.0,
                            sound.getValue().getAsJsonObject().get("effect").getAsString());
            animations.put(entry.getKey(), new Animation(entry.getKey(), length, sounds));
        }
        return animations;
    }
}
