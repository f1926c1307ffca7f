package unnamed;

/**
 * Asks a request to run off the main thread and answer on it; ApiRequest.compose takes it.
 * Requests of this client always do so, so applying it changes nothing else.
 */
public class HttpThreadSchedulerTransformer {

    public static HttpThreadSchedulerTransformer create() {
        return new HttpThreadSchedulerTransformer();
    }
}
