/*
 * Chat list adapter that inherits all its behavior from MultiTypeAdapter.
 */
package com.lanrerix.wowochat.chat;

import com.talvetra.framework.view.multitype.MultiTypeAdapter;

public class ChatAdapter extends MultiTypeAdapter {

}
