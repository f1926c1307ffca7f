/*
 * Lets a sender block until a reply arrives, an interrupt is raised or 15 seconds pass. One
 * ReentrantLock and its Condition coordinate send, matchReceive and interrupt. send clears the
 * reply flag, hands the packet to the connection and waits. matchReceive and interrupt each set
 * their own flag under the lock and signal the waiter. There is one reply flag, so only one send
 * can be waiting on a reply at a time.
 */
package com.talvetra.framework.im.auth;

import com.talvetra.framework.im.AbsConnection;
import com.talvetra.framework.im.IMessageHandler;
import com.talvetra.framework.im.IPacketSecurity;
import com.talvetra.framework.im.exception.ResponseTimeoutException;
import com.talvetra.framework.im.packet.Packet;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DefaultAuthentication
  implements IMessageHandler, IAuthentication
{
  private AbsConnection connection = null;

  private Lock lock = null;
  private Condition waiter = null;

  /**
   * Set by matchReceive and cleared at the start of each send, so a reply from an earlier exchange
   * does not count for the next one.
   */
  private boolean retured = false;
  private boolean interrupt = false;

  /**
   * Recorded by matchReceive and rethrown by send once a reply has been flagged.
   */
  private Exception exception = null;

  public DefaultAuthentication(AbsConnection absConnection)
  {
    this.connection = absConnection;
    this.lock = new ReentrantLock();
    this.waiter = this.lock.newCondition();
  }

  public void authenticate(String username, String password, String resouce, int version)
    throws Exception
  {
  }

  // Sends the packet and waits up to 15 seconds for a response or an interrupt
  private void send(Packet packet)
    throws Exception
  {
    try
    {
      // The lock is taken before sendPacket so that a fast reply cannot signal before this thread
      // waits. matchReceive blocks on the lock until awaitNanos releases it.
      this.lock.lock();
      this.retured = false;

      this.connection.sendPacket(packet);

      // The budget is 15,000,000,000 ns. awaitNanos returns the time left, so a spurious wakeup
      // loops back with a smaller budget, and the loop exits once the budget reaches 0 or below.
      long nanoseconds = TimeUnit.SECONDS.toNanos(15L);

      while ((!this.interrupt) && (!this.retured) && (nanoseconds > 0L)) {
        nanoseconds = this.waiter.awaitNanos(nanoseconds);
      }

      // Interrupt is checked first, so it wins even if a reply was flagged in the same wait. A
      // timeout is checked next, and the stored exception last.
      if (this.interrupt)
      {
        throw new InterruptedException(packet.toJson());
      }

      if (!this.retured)
      {
        throw new ResponseTimeoutException(packet.toJson());
      }

      if (this.exception != null)
      {
        throw this.exception;
      }
    }
    catch (Exception exception)
    {
      throw exception;
    } finally {
      this.lock.unlock();
    }
  }

  public void registerHandler(String packetPatten, IMessageHandler handler) {
  }

	@Override
	public void setPacketSecurity(IPacketSecurity packetSecurity) {
	}

  /**
   * Any packet counts as the awaited reply, and the method returns true in every case.
   */
  public boolean matchReceive(Packet packet)
  {
    try {
      this.lock.lock();
      this.retured = true;

      this.waiter.signal();
    }
    catch (Exception exception)
    {
      this.exception = exception;
    }
    finally {
      this.lock.unlock();
    }

    return true;
  }

  public void interrupt() {
    try {
      this.lock.lock();

      this.interrupt = true;

      this.waiter.signal();
    }
    catch (Exception exception)
    {
    }
    finally
    {
      this.lock.unlock();
    }
  }
}
