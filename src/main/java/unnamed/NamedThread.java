/*
 * Thread subclass whose only addition is a constructor taking the runnable and the thread's name.
 */
package unnamed;

public class NamedThread extends Thread {

    public NamedThread(Runnable target, String name) {
        super(target, name);
    }
}
