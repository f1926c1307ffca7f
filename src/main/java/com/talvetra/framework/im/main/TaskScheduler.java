package com.talvetra.framework.im.main;

import com.talvetra.framework.im.task.Task;
import com.talvetra.mdlog.MDLog;

import java.util.concurrent.LinkedBlockingQueue;

import unnamed.ImConnection;

/**
 * The send queue of XService: one thread hands each added task to the connection in order. While
 * paused (disconnected) tasks wait in the queue; resume lets them go, reset drops them.
 */
public class TaskScheduler {

    private final ImConnection connection;
    private final LinkedBlockingQueue<Task> queue = new LinkedBlockingQueue<Task>();
    private final Object pauseLock = new Object();
    private volatile boolean paused = false;
    private volatile boolean running = false;
    private Thread worker;

    public TaskScheduler(ImConnection connection) {
        this.connection = connection;
    }

    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, "im-task-scheduler");
        worker.start();
    }

    public synchronized void stop() {
        running = false;
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
        for (Task task : queue) {
            task.cancel();
        }
        queue.clear();
    }

    public void addTask(Task task) {
        task.start();
        queue.offer(task);
    }

    public void pause() {
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public void resume() {
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }
    }

    public void reset() {
        for (Task task : queue) {
            task.cancel();
        }
        queue.clear();
        resume();
    }

    private void loop() {
        while (running) {
            try {
                Task task = queue.take();
                synchronized (pauseLock) {
                    while (paused && running) {
                        pauseLock.wait();
                    }
                }
                if (!task.dispatch(connection)) {
                    MDLog.i("wowo_im", "task not dispatched");
                }
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                MDLog.printErrStackTrace("wowo_im_im_exception", e);
            }
        }
    }
}
