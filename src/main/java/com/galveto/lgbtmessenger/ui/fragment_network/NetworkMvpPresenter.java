/*
 * Operations the network screen's presenter offers its view: sending the user's location, looking
 * up a location, getting a chat session, paging through or searching users, and showing a message
 * box. The interface carries the PerActivity scope annotation.
 */
package com.galveto.lgbtmessenger.ui.fragment_network;

import com.galveto.lgbtmessenger.di.scope.PerActivity;
import com.galveto.lgbtmessenger.ui.base.MvpPresenter;
import com.galveto.lgbtmessenger.ui.zcustom.MessageBox;

@PerActivity
public interface NetworkMvpPresenter<V extends NetworkMvpView> extends MvpPresenter<V> {

    void sendLocation(String latitude, String longitude, String countryName, String cityName, String districtName);

    void getLocationFromGoogle();

    void getSessionId(String userId);

    void getUserList(boolean isLoadMore, String page, String latitude, String longitude, String sortType);

    void searchUser(boolean isLoadMore, String nickName, int page);

    void showAlertDialog(MessageBox messageBox);
}
