/*
 * Sends a packet over an ImConnection and blocks the calling thread until a response is signalled,
 * cancel is called, or 15 seconds pass. sendAndAwait takes a ReentrantLock, sends, then waits on
 * the lock's Condition. send(Sendable), used as the response path, sets the received flag and
 * signals, and cancel sets a cancelled flag and signals. The flags are instance fields, so one
 * waiter tracks one outstanding request at a time.
 */
package unnamed;

import com.talvetra.framework.im.exception.ResponseTimeoutException;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BlockingResponseWaiter implements PacketSender, RequestChannel {
    private ImConnection connection = null;
    private Lock lock = null;
    private Condition condition = null;
    private boolean responseReceived = false;
    private boolean cancelled = false;
    private Exception error;

    public BlockingResponseWaiter(ImConnection connection) {
        this.connection = connection;
        this.lock = new ReentrantLock();
        this.condition = this.lock.newCondition();
    }

    @Override
    public void cancel() {
        // signal wakes one waiting thread, which matches the single request this waiter tracks.
        lock.lock();
        try {
            this.cancelled = true;
            condition.signal();
        } catch (Exception e) {

        } finally {
            lock.unlock();
        }
    }

    /**
     * Throws InterruptedException carrying the sendable's key when cancelled,
     * ResponseTimeoutException when no response arrives in time, or any stored error.
     */
    private void sendAndAwait(Sendable sendable) throws Exception {

        try {
            this.lock.lock();
            // Clears the flag from an earlier exchange so an old signal cannot end this wait.
            this.responseReceived = false;

            connection.send(sendable);

            //阻塞15s
            long nanos = TimeUnit.SECONDS.toNanos(15);

            // awaitNanos returns the time still left, so a spurious wakeup loops with a smaller
            // budget. For example, waking after 4 s leaves about 11 s.
            while (!cancelled && !responseReceived && nanos > 0) {
                nanos = this.condition.awaitNanos(nanos);
            }

            // Cancellation is checked first, so it wins even if a response was also flagged.
            if (this.cancelled) {
                throw new InterruptedException(sendable.getKey());
            } else if (!this.responseReceived) {
                throw new ResponseTimeoutException(sendable.getKey());
            } else if (this.error != null) {
                throw this.error;
            }

        } catch (Exception e) {
            throw e;
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public void sendRequest(String messageId, String key, String actionType, int remainingSeconds) throws Exception {

    }

    @Override
    public void setCrypto(CryptoSession session) {

    }

    /**
     * Sets responseReceived under the lock and wakes the waiter. It returns true whatever happens.
     */
    @Override
    public boolean send(Sendable sendable) {
        this.lock.lock();
        try {
            this.responseReceived = true;
            this.condition.signal();
        } catch (Exception e) {
            this.error = e;
        } finally {
            this.lock.unlock();
        }
        return true;
    }

    @Override
    public void register(String messageId, PacketSender sender) {

    }
}
