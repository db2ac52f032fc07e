/*
 * Looks up each annotated view of LoginValidationActivity by id under a root view and assigns it
 * to the matching field. unbind reverses this by nulling those fields. The one-argument
 * constructor uses the activity's window decor view as the root.
 */
package com.galveto.lgbtmessenger.ui.login_validation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;
import com.galveto.lgbtmessenger.ui.zcustom.PassWordView;

public class LoginValidationActivity_ViewBinding implements Unbinder {
  private LoginValidationActivity target;

  @UiThread
  public LoginValidationActivity_ViewBinding(LoginValidationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginValidationActivity_ViewBinding(LoginValidationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // error message names the field given here.
    target.mEdtPassWord = Utils.findRequiredViewAsType(source, R.id.edtPassWord, "field 'mEdtPassWord'", PassWordView.class);
    target.mTxtTimer = Utils.findRequiredViewAsType(source, R.id.txtTimer, "field 'mTxtTimer'", HelveticaTextView.class);
    target.mTxtCountry = Utils.findRequiredViewAsType(source, R.id.txtCountry, "field 'mTxtCountry'", HelveticaTextView.class);
    target.mTxtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.txtPhoneNumber, "field 'mTxtPhoneNumber'", HelveticaTextView.class);
    target.mTxtError = Utils.findRequiredViewAsType(source, R.id.txtError, "field 'mTxtError'", HelveticaTextView.class);
    target.mImgWrong = Utils.findRequiredViewAsType(source, R.id.imgWrong, "field 'mImgWrong'", ImageView.class);
    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'mImgBack'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginValidationActivity target = this.target;
    // A second call to unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the activity is no longer held by
    // this binding.
    this.target = null;

    target.mEdtPassWord = null;
    target.mTxtTimer = null;
    target.mTxtCountry = null;
    target.mTxtPhoneNumber = null;
    target.mTxtError = null;
    target.mImgWrong = null;
    target.mImgBack = null;
  }
}
