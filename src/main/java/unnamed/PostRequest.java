package unnamed;

/**
 * A POST request made by HttpManager.newPostRequest: an ApiRequest sent as a form POST.
 */
public class PostRequest extends ApiRequest {

    public PostRequest(String url) {
        super(url);
    }
}
