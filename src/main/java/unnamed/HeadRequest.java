package unnamed;

/**
 * A HEAD request made by HttpManager.newHeadRequest: an ApiRequest sent with the HEAD method.
 */
public class HeadRequest extends ApiRequest {

    public HeadRequest(String url) {
        super(url);
        method = "HEAD";
    }
}
