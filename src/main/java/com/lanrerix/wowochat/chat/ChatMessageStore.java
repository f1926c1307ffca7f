package com.lanrerix.wowochat.chat;

import unnamed.EmotionAdapter;

/**
 * 聊天界面的消息分发
 */
public class ChatMessageStore extends EmotionAdapter {
}
