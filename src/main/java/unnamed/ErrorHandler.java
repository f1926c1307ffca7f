package unnamed;

/**
 * Takes an error that nothing else handles (e.g. the last stop of an Rx chain).
 */
public interface ErrorHandler {
    void handle(Throwable throwable);
}
