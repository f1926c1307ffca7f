package unnamed;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * The filter model as the playback engine runs it: the EffectModel's recipe and adjust plus the
 * source file that plays when the recipe has no layers.
 */
public class FilterConfig extends EffectModel {
    private String sourcePath;

    public String getSourcePath() {
        return sourcePath;
    }

    /**
     * A config for the player. The source path is the first layer's file, and null when there is
     * no model.
     */
    public static FilterConfig prepare(EffectModel model) {
        if (model == null) {
            return null;
        }
        if (model instanceof FilterConfig) {
            return (FilterConfig) model;
        }
        FilterConfig config = new FilterConfig();
        config.setName(model.getName());
        config.setRecipe(model.getRecipe());
        config.setAdjust(model.getAdjust());
        if (model.getRecipe() != null && model.getRecipe().getLayers() != null) {
            for (WatermarkSource layer : model.getRecipe().getLayers()) {
                if (layer instanceof FilterLayer && ((FilterLayer) layer).getPath() != null) {
                    config.sourcePath = ((FilterLayer) layer).getPath();
                    break;
                }
            }
        }
        return config;
    }

    /**
     * A config for composing a file; the same conversion as for the player.
     */
    public static FilterConfig toSettings(EffectModel model) {
        return prepare(model);
    }

    /**
     * Reads a config file written as JSON: {"sourcePath": ..., "layers": [{"path", "start",
     * "end"}]}. Null when the file cannot be read.
     */
    public static FilterConfig load(String configPath) {
        if (configPath == null || !new File(configPath).isFile()) {
            return null;
        }
        try (Reader reader = new FileReader(configPath)) {
            Stored stored = new Gson().fromJson(reader, Stored.class);
            if (stored == null) {
                return null;
            }
            FilterConfig config = new FilterConfig();
            config.sourcePath = stored.sourcePath;
            FilterRecipe recipe = new FilterRecipe();
            List<WatermarkSource> layers = new ArrayList<>();
            if (stored.layers != null) {
                for (Stored.Layer layer : stored.layers) {
                    layers.add(new FilterLayer(layer.path, layer.start, layer.end, false));
                }
            }
            recipe.setLayers(layers);
            config.setRecipe(recipe);
            config.setAdjust(new FilterAdjust());
            return config;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static class Stored {
        String sourcePath;
        List<Layer> layers;

        static class Layer {
            String path;
            long start;
            long end;
        }
    }
}
