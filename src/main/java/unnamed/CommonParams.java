package unnamed;

/**
 * The RequestParams every request starts from, under the name RecognitionPresenter uses.
 */
public class CommonParams {

    public static RequestParams get() {
        return RequestParams.create();
    }
}
