package com.talvetra.wwutil.objectpool;

/**
 * The pool worker calls create to fill the pool and destroy when it drops an object.
 */
public interface ObjectFactory<T> {

	/**
	 * Called when we need to create a new object.
	 */
	public T create();

	/**
	 * Called when we want to destroy a poolable object.
	 */
	public void destroy(T poolable);

	/**
	 * called when we are retrieving or returning object to the pool, to
	 * validate the object before.
	 */
	public boolean validate(T poolable);
}
