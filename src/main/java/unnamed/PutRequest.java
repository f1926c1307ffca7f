package unnamed;

/**
 * A PUT request made by HttpManager.newPutRequest: an ApiRequest sent with the PUT method.
 */
public class PutRequest extends ApiRequest {

    public PutRequest(String url) {
        super(url);
        method = "PUT";
    }
}
