package com.galveto.lgbtmessenger.ui.login_profile;

import com.galveto.lgbtmessenger.ui.base.MvpPresenter;

import java.io.File;

public interface LoginProfileMvpPresenter  <V extends LoginProfileMvpView> extends MvpPresenter<V> {
   void updateProfile(String email,String password,String name,byte gender,String birthDate);
   /**
    * Same inputs as updateProfile plus an image File; gender is passed as a byte.
    */
   void updateProfileWithImage(String email,String password,File popularImage,String name,byte gender,String birthDate);

   void facebook(String facebookId, String token, byte gender, String birthDate);

   void facebookWithImage(String facebookId, File image, String token, byte gender, String birthDate);
}
