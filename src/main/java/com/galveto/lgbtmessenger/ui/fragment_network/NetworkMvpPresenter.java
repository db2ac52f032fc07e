package com.galveto.lgbtmessenger.ui.fragment_network;

import com.galveto.lgbtmessenger.di.scope.PerActivity;
import com.galveto.lgbtmessenger.ui.base.MvpPresenter;
import com.galveto.lgbtmessenger.ui.zcustom.MessageBox;

/**
 * Presenter contract for the network screen, one instance per activity scope.
 */
@PerActivity
public interface NetworkMvpPresenter<V extends NetworkMvpView> extends MvpPresenter<V> {

    void sendLocation(String country, String state, String city, String latitude, String longitude);

    void getLocationFromGoogle();

    void getSessionId(String userId);

    void getUserList(boolean show, String access, String min_age, String max_age, String distance);

    void searchUser(boolean show, String access, int checkParam);

    void showAlertDialog(MessageBox messageBox);
}
