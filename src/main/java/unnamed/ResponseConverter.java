package unnamed;

/**
 * The reply converter HttpManager keeps for its callers (setConverter/getConverter); it declares no
 * members.
 */
public interface ResponseConverter {
}
