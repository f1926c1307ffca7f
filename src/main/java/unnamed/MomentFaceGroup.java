/*
 * Model of a face group, with an id, a name, an icon URL, a selected-state icon URL and a list of
 * faces. fromJson builds a group from a server JSON object but never fills faces.
 */
package unnamed;

import com.talvetra.framework.bean.MomentFace;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 变脸分组外模
 */

public class MomentFaceGroup {

    private String id;
    private String name;
    private String imageUrl;

    private String selectedImageUrl;

    private List<MomentFace> faces;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSelectedImageUrl() {
        return selectedImageUrl;
    }

    public void setSelectedImageUrl(String selectedImageUrl) {
        this.selectedImageUrl = selectedImageUrl;
    }

    public List<MomentFace> getFaces() {
        return faces;
    }

    public void setFaces(List<MomentFace> faces) {
        this.faces = faces;
    }

    /**
     * Returns null unless "id", "image_url" and "selected_image_url" are all present, because
     * getString throws JSONException for a missing key and that exception is swallowed. "name" is
     * optional. The faces list stays null and must be set separately.
     */
    public static MomentFaceGroup fromJson(JSONObject o) {
        if (o == null || !o.has("id")) {
            return null;
        }
        try {
            MomentFaceGroup config = new MomentFaceGroup();
            config.setId(o.getString("id"));
            config.setImageUrl(o.getString("image_url"));
            config.setSelectedImageUrl(o.getString("selected_image_url"));
            config.setName(o.optString("name"));
            return config;
        } catch (JSONException e) {
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
