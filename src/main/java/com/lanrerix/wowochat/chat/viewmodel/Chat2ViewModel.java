/*
 * Keeps one live query of two-person chat messages, filtered by session id, for as long as the
 * view model lives.
 */
package com.lanrerix.wowochat.chat.viewmodel;

import android.arch.lifecycle.ViewModel;

import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat_;

import io.objectbox.Box;

import unnamed.ObjectBoxLiveData;

public class Chat2ViewModel extends ViewModel {


    private ObjectBoxLiveData<IMTwoManChat> messageList;

    public ObjectBoxLiveData<IMTwoManChat> getSessionMessages(Box<IMTwoManChat> twoManChatBox, String sessionId) {
        // Only the first call builds the query. Later calls return the same object and ignore both
        // arguments, including a different sessionId.
        if (messageList == null) {

            messageList = new ObjectBoxLiveData<>(twoManChatBox.query()
                    .equal(IMTwoManChat_.sessionId, sessionId)
                    .build(), 500L);
            return messageList;
        }

        return messageList;

    }
}
