/*
 * Callback type accepted by the goto builders; it adds nothing to IGotoCallback.
 */
package com.talvetra.framework.innergoto.callback;

public interface GotoCallback extends IGotoCallback{

	
}
