/*
 * Operations the friends fragment asks of its presenter. These are paged user listing by location,
 * favorites, nick name search, chat-session lookup and an alert dialog.
 */
package com.galveto.lgbtmessenger.ui.fragment_friends;

import com.galveto.lgbtmessenger.di.scope.PerActivity;
import com.galveto.lgbtmessenger.ui.base.MvpPresenter;
import com.galveto.lgbtmessenger.ui.zcustom.MessageBox;

@PerActivity
public interface FriendsMvpPresenter<V extends FriendsMvpView> extends MvpPresenter<V> {

    /**
     * The page number and coordinates are passed as strings.
     */
    void getUserList(boolean isLoadMore,String page, String latitude, String longitude);

    void getSessionId(String userId);

    void getFavorites();

    /**
     * Unlike getUserList, the page here is an int.
     */
    void searchUser(boolean isLoadMore, String nickName, int page);

    void showAlertDialog(MessageBox messageBox);
}
