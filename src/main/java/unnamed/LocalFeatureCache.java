package unnamed;

import com.dorviria.scan.bean.MNFace;
import com.dorviria.scan.utils.AppConfig;
import com.dorviria.scan.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * FeatureCache in a file of the app's data dir. Only what matching needs is kept (features,
 * person and track ids); loaded faces keep trackId -1, which marks them as earlier faces.
 */
public class LocalFeatureCache implements FeatureCache {

    private static final String CACHE_FILE = "mn_feature_cache";

    private File cacheFile() {
        return new File(FileUtils.getDataDir(), CACHE_FILE);
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized List<MNFace> loadFaces() {
        Object faces = FileUtils.readObject(cacheFile());
        if (faces instanceof ArrayList) {
            return (List<MNFace>) faces;
        }
        return new ArrayList<>();
    }

    @Override
    public synchronized void save(MNFace face) {
        if (face == null) {
            return;
        }
        MNFace kept = new MNFace();
        kept.features = face.features;
        kept.feas = face.feas;
        kept.featureId = face.featureId;
        kept.personId = face.personId == null ? null : new ArrayList<>(face.personId);
        kept.uniqueTrackId = face.uniqueTrackId;
        ArrayList<MNFace> faces = new ArrayList<>(loadFaces());
        faces.add(kept);
        // writeObject writes only into an existing file
        FileUtils.writeObject(FileUtils.createChildFile(FileUtils.getDataDir(), CACHE_FILE), faces);
    }

    @Override
    public synchronized void clear() {
        FileUtils.deleteRecursively(cacheFile());
    }

    @Override
    public synchronized int nextFeatureId() {
        int id = AppConfig.getInt2(AppConfig.ConfigKeys.KEY_FEATURE_ID, 0);
        AppConfig.putInt2(AppConfig.ConfigKeys.KEY_FEATURE_ID, id + 1);
        return id;
    }
}
