/*
 * Keeps the receivers for one action name in priority order and passes each Bundle to them under a
 * read-write lock. dispatch, size, isEmpty and contains take the read lock and can run at the same
 * time. add, addAll, clear and remove take the write lock and wait for all readers. Methods not
 * overridden here, such as iterator or first, take no lock.
 */
package unnamed;

import android.os.Bundle;

import java.util.Collection;
import java.util.TreeSet;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ReceiverSet extends TreeSet<MessageReceiver>{
    private static final long serialVersionUID = 1L;
    String name = null;
    private final Lock readLock;
    private final Lock writeLock;
    public ReceiverSet(String name){
        super();
        this.name = name;
        ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();
        readLock = rwl.readLock();
        writeLock = rwl.writeLock();
    }
    public void dispatch(Bundle bundle){
        readLock.lock();
        try{
            // Each receiver is called with the set's name as the action, and the first to return
            // true stops the rest. A read lock cannot be upgraded, so a receiver that adds to or
            // removes from this set inside onReceive would block forever.
            for(MessageReceiver r : this){
                if(r.onReceive(bundle, name)){
                    break;
                }
            }
        }finally{
            readLock.unlock();
        }
    }
    @Override
    public int size() {
        readLock.lock();
        try{
            return super.size();
        }finally{
            readLock.unlock();
        }
    };

    @Override
    public boolean isEmpty() {
        readLock.lock();
        try{
            return super.isEmpty();
        }finally{
            readLock.unlock();
        }
    };

    @Override
    public boolean contains(Object object) {
        readLock.lock();
        try{
            return super.contains(object);
        }finally{
            readLock.unlock();
        }
    };
    @Override
    public boolean addAll(Collection<? extends MessageReceiver> collection) {
        writeLock.lock();
        try{
            return super.addAll(collection);
        }finally{
            writeLock.unlock();
        }
    };
    @Override
    public boolean add( MessageReceiver object){
        return addReceiver( object );
    }
    public boolean addReceiver(MessageReceiver object) {
        writeLock.lock();
        try{
            return super.add(object);
        }finally{
            writeLock.unlock();
        }
    };
    @Override
    public void clear() {
        writeLock.lock();
        try{
            super.clear();
        }finally{
            writeLock.unlock();
        }
    };
    @Override
    public boolean remove(Object object) {
        writeLock.lock();
        try{
            return super.remove(object);
        }finally{
            writeLock.unlock();
        }
    };

}
