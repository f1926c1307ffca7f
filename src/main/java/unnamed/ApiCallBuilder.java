package unnamed;

/**
 * A request as AlbumShareView holds it before sending: ApiRequest implements it.
 */
public interface ApiCallBuilder {

    void enqueue(ApiCallback callback);
}
