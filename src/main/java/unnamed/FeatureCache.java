package unnamed;

import com.dorviria.scan.bean.MNFace;

import java.util.List;

/**
 * Faces already recognised, kept between scans so a returning face is matched locally.
 */
public interface FeatureCache {

    List<MNFace> loadFaces();

    void save(MNFace face);

    void clear();

    int nextFeatureId();
}
