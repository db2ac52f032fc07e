/*
 * Callbacks the network presenter drives: a first page arrives through onResponseList and later
 * pages through onLoadMore, each with a map keyed by user id, while stopLoadMore signals an empty
 * page.
 */
package com.galveto.lgbtmessenger.ui.fragment_network;

import com.galveto.lgbtmessenger.rest.model.response.UserList;
import com.galveto.lgbtmessenger.ui.base.MvpView;

import java.util.ArrayList;
import java.util.HashMap;

public interface NetworkMvpView extends MvpView {

    void onResponseList(ArrayList<UserList.User> userList, HashMap<String, UserList.User> userMap);

    void openChatActivity(String userId, String sessionId, int userMessageCount, boolean ruleStatus, int messageCount, int revokeCount);

    void onLoadMore(ArrayList<UserList.User> userList, HashMap<String, UserList.User> userMap);

    void stopLoadMore();

    void sendUserListRequest();
}
