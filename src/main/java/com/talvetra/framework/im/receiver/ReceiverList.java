/*
 * Keeps the message receivers for one action in a sorted set guarded by a read-write lock.
 * dispatch and the size, isEmpty and contains queries take the shared read lock, so they can run
 * at the same time, while add, addAll, remove and clear take the write lock and wait for running
 * dispatches to end. Receivers are visited in TreeSet order, so their ordering decides who sees a
 * message first.
 */
package com.talvetra.framework.im.receiver;

import android.os.Bundle;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.MessageReceiver;

/**
 * With the no-argument TreeSet constructor, order and duplicates follow MessageReceiver's natural
 * ordering: adding a receiver that compares equal to one already present returns false and changes
 * nothing.
 */
public class ReceiverList extends TreeSet<MessageReceiver> {

    private static final long serialVersionUID = 1;


    /**
     * 读写锁
     */
    private final Lock rLock;
    private final Lock wLock;
    /**
     * Passed unchanged to every onReceive call, so a receiver shared by several lists can tell
     * which action fired.
     */
    String action = null;

    public ReceiverList(String action) {
        super();
        this.action = action;
        // Both locks come from one ReentrantReadWriteLock, so readers share access while a writer
        // excludes everyone.
        ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
        rLock = lock.readLock();
        wLock = lock.writeLock();
    }

    /**
     * 依次将消息分发给订阅者, 直到有订阅者处理完成消息为止.
     */
    public void dispatch(Bundle data) {
        // The read lock is held for the whole walk; a receiver that adds or removes receivers from
        // inside onReceive on the same thread would block, since a read lock cannot be upgraded to
        // the write lock.
        rLock.lock();
        try {
            final Iterator<MessageReceiver> it = iterator();
            // The loop body is empty because onReceive runs in the condition; the walk stops at
            // the first true. Example: receivers A, B, C with B returning true means C is never
            // called.
            while (it.hasNext() && !it.next().onReceive(data, action)) {
            }
        } finally {
            rLock.unlock();
        }
    }

    @Override
    public int size() {
        rLock.lock();
        try {
            return super.size();
        } finally {
            rLock.unlock();
        }
    }

    @Override
    public boolean isEmpty() {
        rLock.lock();
        try {
            return super.isEmpty();
        } finally {
            rLock.unlock();
        }
    }

    @Override
    public boolean contains(Object object) {
        rLock.lock();
        try {
            return super.contains(object);
        } finally {
            rLock.unlock();
        }
    }

    @Override
    public boolean addAll(Collection<? extends MessageReceiver> collection) {
        wLock.lock();
        try {
            return super.addAll(collection);
        } finally {
            wLock.unlock();
        }
    }

    @Override
    public boolean add(MessageReceiver object) {
        wLock.lock();
        try {
            return super.add(object);
        } finally {
            wLock.unlock();
        }
    }

    @Override
    public void clear() {
        wLock.lock();
        try {
            super.clear();
        } finally {
            wLock.unlock();
        }
    }

    @Override
    public boolean remove(Object object) {
        wLock.lock();
        try {
            return super.remove(object);
        } finally {
            wLock.unlock();
        }
    }
}
