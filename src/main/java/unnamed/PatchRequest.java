package unnamed;

/**
 * A PATCH request made by HttpManager.newPatchRequest: an ApiRequest sent with the PATCH method.
 */
public class PatchRequest extends ApiRequest {

    public PatchRequest(String url) {
        super(url);
        method = "PATCH";
    }
}
