/*
 * Callbacks through which the presenter pushes results into the friends fragment: a new list, a
 * further page, the end of paging and opening a chat.
 */
package com.galveto.lgbtmessenger.ui.fragment_friends;

import com.galveto.lgbtmessenger.rest.model.response.UserList;
import com.galveto.lgbtmessenger.ui.base.MvpView;

import java.util.ArrayList;
import java.util.HashMap;

public interface FriendsMvpView extends MvpView {

    /**
     * The map is keyed by userId. The fragment keeps it so openChatActivity can resolve a tapped
     * user.
     */
    void onResponseList(ArrayList<UserList.User> userList, HashMap<String, UserList.User> userHashMap);

    void openChatActivity(String userId, String sessionId, int userMessageCount, boolean ruleStatus, int messageCount, int revokeCount);

    void stopLoadMore();

    void onLoadMore(ArrayList<UserList.User> userList, HashMap<String, UserList.User> userHashMap);

}
