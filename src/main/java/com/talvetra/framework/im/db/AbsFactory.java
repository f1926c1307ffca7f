/*
 * Declares the contract for choosing which IMessageDBProcessor handles a given CommandMessage.
 */
package com.talvetra.framework.im.db;

import com.talvetra.framework.im.db.message.IMessageDBProcessor;
import com.lanrerix.im.protos.CommandMessage;

public abstract class AbsFactory {

    public abstract IMessageDBProcessor create(CommandMessage commandMessage);
}
