/*
 * Lists the callbacks a presenter uses to hand results back to the contact detail screen. They
 * carry typed payloads for user info and nicknames, success signals for block, favorite and
 * complaint actions, the flattened fields of a started call, and requests to open other screens.
 */
package com.galveto.lgbtmessenger.ui.contact_detail;

import com.galveto.lgbtmessenger.rest.model.response.NickNameModel;
import com.galveto.lgbtmessenger.rest.model.response.UserInfo;
import com.galveto.lgbtmessenger.ui.base.MvpView;

public interface ContactDetailMvpView extends MvpView {

    void userInfoResult(UserInfo userInfo);

    void nickNameResult(NickNameModel nickNameModel);

    void succesBlockService();

    void addedToFriends();

    void removedFromFriends();

    void complain();

    void callRequestResponse(String callType, String callSessionId, String callToken, String callKey, int maxTime, String nickName, String gender, String horoscope, String profileImage, String age, String locationName);

    void openInAppActivity();

    void openVoiceActivity();

}
