package unnamed;

/**
 * A DELETE request made by HttpManager.newDeleteRequest: an ApiRequest sent with the DELETE method.
 */
public class DeleteRequest extends ApiRequest {

    public DeleteRequest(String url) {
        super(url);
        method = "DELETE";
    }
}
