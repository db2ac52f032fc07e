/*
 * Declares the callbacks the chat presenter uses to return results to the screen: closing it,
 * delivering user info or a nickname result, handing over a started call, and opening the in-app
 * screen.
 */
package com.galveto.lgbtmessenger.ui.chat;

import com.galveto.lgbtmessenger.rest.model.response.NickNameModel;
import com.galveto.lgbtmessenger.rest.model.response.UserInfo;
import com.galveto.lgbtmessenger.ui.base.MvpView;

public interface ChatMvpView extends MvpView {

    void finishActivity();

    void userInfoResult(UserInfo userInfo);

    /**
     * Receives the requested call type, then the session id, token, key and time limit, then the
     * callee's profile fields, in the order startCall reads them from the call response.
     */
    void callRequestResponse(String callType,
                             String callSessionId,
                             String callToken,
                             String callKey,
                             int maxTime,
                             String nickName,
                             String gender,
                             String horoscope,
                             String profilePicUrl,
                             String age,
                             String location);

    void openInAppActivity();

    void nickNameResult(NickNameModel nickNameModel);

}
