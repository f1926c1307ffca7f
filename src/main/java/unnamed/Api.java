package unnamed;

/**
 * The request entry RecognitionPresenter calls: post(path) gives a form POST of the ApiClient
 * stack.
 */
public class Api {

    public static PostRequest post(String path) {
        return new PostRequest(path);
    }
}
