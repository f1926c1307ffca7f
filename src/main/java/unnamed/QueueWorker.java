/*
 * Runs a subclass's run on a worker thread fed by a blocking deque. start creates the first thread
 * only once, and pause only sets a flag that run must check in order to stop. resume starts a
 * fresh thread on the same instance, but only after a pause. Subclasses call super.run to set
 * running.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.LinkedBlockingDeque;

public class QueueWorker<E> implements Runnable {

    private Thread thread;
    private boolean paused;
    public boolean running;
    protected LinkedBlockingDeque<E> queue;

    public QueueWorker(LinkedBlockingDeque<E> queue) {
        this.queue = queue;
    }


    @Override
    public void run() {
        running = true;
    }

    public void start() {
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        Log.e("TAG", "resume...000..." + Class.class.getName());
        if (!paused) {
            return;
        }
        paused = false;
        // Each resume replaces the thread; start does nothing afterwards because thread is
        // non-null.
        thread = new Thread(this);
        thread.start();
        Log.e("TAG", "resume...111..." + Class.class.getName());
    }

    public boolean isPaused() {
        return paused;
    }

    public void enqueue(E e) {
        if (queue == null) {
            queue = new LinkedBlockingDeque<>();
        }
        try {
            queue.put(e);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
    }

    public E dequeue() {
        // Returns null rather than blocking when the queue is empty; an interrupt also yields
        // null.
        if (isEmpty()) {
            return null;
        }
        try {
            return queue.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * -1 means no queue exists yet; enqueue creates one on first use.
     */
    public int queueSize() {
        if (queue == null) {
            return -1;
        }
        return queue.size();
    }

    public boolean isStarted() {
        return thread != null;
    }

    public boolean isEmpty() {
        return queue == null || queue.isEmpty();
    }

}
