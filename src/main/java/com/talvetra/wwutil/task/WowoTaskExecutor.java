package com.talvetra.wwutil.task;

/**
 * Background work that can be cancelled while it waits or runs.
 */
public class WowoTaskExecutor {

    public abstract static class Task implements Runnable {

        private volatile boolean cancelled;
        private volatile Thread runner;

        protected abstract void executeTask() throws Exception;

        @Override
        public final void run() {
            if (cancelled) {
                return;
            }
            runner = Thread.currentThread();
            try {
                executeTask();
            } catch (Exception e) {
                if (!cancelled) {
                    if (e instanceof RuntimeException) {
                        throw (RuntimeException) e;
                    }
                    throw new RuntimeException(e);
                }
            } finally {
                runner = null;
            }
        }

        /**
         * A task cancelled before it starts never runs; with mayInterruptIfRunning a running
         * task's thread is interrupted.
         */
        public void cancel(boolean mayInterruptIfRunning) {
            cancelled = true;
            Thread t = runner;
            if (mayInterruptIfRunning && t != null) {
                t.interrupt();
            }
        }

        public boolean isCancelled() {
            return cancelled;
        }
    }
}
