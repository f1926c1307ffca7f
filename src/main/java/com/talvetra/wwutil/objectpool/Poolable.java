package com.talvetra.wwutil.objectpool;

public interface Poolable {

	/**
	 * @return last access timestamp in milliseconds
	 */
	long getLastAccessTs();

	/**
	 * The worker compares this timestamp with maxIdleMilliseconds when it scavenges idle objects.
	 */
	void setLastAccessTs(long lastAccessTs);

	/**
	 * reset the object before returning to the pool.
	 */
	void reset();

	/**
	 * Called before the object get destroied owing to various reason.
	 */
	void close();
}
