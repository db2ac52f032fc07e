/*
 * Declares the profile-completion actions for a LoginProfileMvpView: two identify the user by
 * msisdn and validation code, two by a Facebook token, and each pair has a variant that also sends
 * an image file.
 */
package com.galveto.lgbtmessenger.ui.login_profile;

import com.galveto.lgbtmessenger.ui.base.MvpPresenter;

import java.io.File;

public interface LoginProfileMvpPresenter  <V extends LoginProfileMvpView> extends MvpPresenter<V> {
   void updateProfile(String msisdn,String validationCode,String nickname,byte gender,String birthDate);
   void updateProfileWithImage(String msisdn,String validationCode,File file,String nickname,byte gender,String birthDate);

   void facebook(String facebookToken, String nickname, byte gender, String birthDate);

   void facebookWithImage(String facebookToken, File file, String nickname, byte gender, String birthDate);
}
