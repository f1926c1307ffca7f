/*
 * Loader for face filter data. Every instance shares one lazily initialized FaceFilterStore, so a
 * filter saved through any loader reaches the cache that all of them read.
 */
package unnamed;

import com.talvetra.framework.bean.appconfig.FaceFilterBean;

public class FaceFilterLoader extends AbstractFaceLoader<FaceFilterData> {
    @Override
    protected FaceDataSource<FaceFilterData> createSource() {
        return Holder.INSTANCE;
    }

    public void saveFilter(FaceFilterBean filterBean) {
        FaceFilterStore source = Holder.INSTANCE;
        if (source != null)
            source.updateCache(filterBean);
    }

    private static class Holder {
        static final FaceFilterStore INSTANCE;

        static {
            INSTANCE = new FaceFilterStore();
        }
    }
}
