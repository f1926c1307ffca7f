/*
 * Empty MVP view type for the friend list that adds nothing to MvpView.
 */
package com.lanrerix.wowochat.friend.bridge;

import com.talvetra.framework.base.MvpView;

public interface IFriendListView extends MvpView {
}
