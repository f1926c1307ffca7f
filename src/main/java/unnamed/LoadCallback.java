/*
 * Reports a load's outcome: the file name, or the exception raised.
 */
package unnamed;

public interface LoadCallback {

    void onSuccess(String fileName);

    void onFailure(Exception e);
}
