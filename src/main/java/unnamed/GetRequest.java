package unnamed;

/**
 * A GET request made by HttpManager.newGetRequest: an ApiRequest sent with the GET method.
 */
public class GetRequest extends ApiRequest {

    public GetRequest(String url) {
        super(url);
        method = "GET";
    }
}
