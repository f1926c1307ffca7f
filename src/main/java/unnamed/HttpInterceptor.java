package unnamed;

/**
 * The interceptor HttpManager keeps for its callers (setInterceptor/getInterceptor); it declares no
 * members.
 */
public interface HttpInterceptor {
}
