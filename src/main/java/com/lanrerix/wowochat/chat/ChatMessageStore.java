package com.lanrerix.wowochat.chat;

import com.talvetra.framework.view.multitype.MultiTypeAdapter;

/**
 * 聊天界面的消息分发
 */
public class ChatMessageStore extends MultiTypeAdapter {
}
