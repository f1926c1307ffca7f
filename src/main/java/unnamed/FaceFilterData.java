/*
 * Wraps a server FaceFilterBean together with an auto-apply flag, and exposes the bean's filter
 * version and a JSON form for caching. Instances come from the constructor or from the nested
 * Builder.
 */
package unnamed;

import com.talvetra.framework.bean.appconfig.FaceFilterBean;

import org.json.JSONObject;

public class FaceFilterData {
    private boolean autoApply;
    //服务器配置
    private FaceFilterBean filterBean;

    protected FaceFilterData(FaceFilterBean filterBean, boolean autoApply) {
        this.autoApply = autoApply;
        this.filterBean = filterBean;
    }

    public int getFilterVersion() {
        // With no bean the version is 0, which is the same default FaceFilterStore uses when it
        // reads the version key.
        if (filterBean == null)
            return 0;
        return filterBean.currentFilterVersion;
    }

    public FaceFilterBean getFilterBean() {
        return filterBean;
    }

    public void setFilterBean(FaceFilterBean filterBean) {
        this.filterBean = filterBean;
    }

    /**
     * 转换json串
     */
    public String toJsonString() {
        JSONObject jsonObject = FaceFilterBean.toJson(filterBean);
        // Returns an empty string when the bean gives no JSON; FaceFilterStore treats that as
        // nothing to write.
        return jsonObject == null ? "" : jsonObject.toString();
    }

    public boolean isAutoApply() {
        return autoApply;
    }

    void setAutoApply(boolean autoApply) {
        this.autoApply = autoApply;
    }

    public static class Builder {
        private boolean autoApply;
        private FaceFilterBean filterBean;

        /**
         * Returns void, unlike setAutoApply, so this call cannot be chained.
         */
        public void setFilterBean(FaceFilterBean filterBean) {
            this.filterBean = filterBean;
        }

        public Builder setAutoApply(boolean autoApply) {
            this.autoApply = autoApply;
            return this;
        }

        public FaceFilterData build() {
            return new FaceFilterData(filterBean, autoApply);
        }
    }
}
