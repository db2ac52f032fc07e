package com.galveto.lgbtmessenger.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaButton;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;
import com.galveto.lgbtmessenger.ui.zcustom.PhoneEditText;

/**
 * Fills the activity's view fields from the layout and nulls them again on unbind.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.mSpnCountry = Utils.findRequiredViewAsType(source, R.id.spnCountry, "field 'mSpnCountry'", Spinner.class);
    target.mTxtCountryCode = Utils.findRequiredViewAsType(source, R.id.txtCountryCode, "field 'mTxtCountryCode'", HelveticaTextView.class);
    target.mEdtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edtPhoneNumber, "field 'mEdtPhoneNumber'", PhoneEditText.class);
    target.mBtnSendCode = Utils.findRequiredViewAsType(source, R.id.btnSendCode, "field 'mBtnSendCode'", HelveticaButton.class);
    target.mTxtTerms = Utils.findRequiredViewAsType(source, R.id.txtTerms, "field 'mTxtTerms'", HelveticaTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpnCountry = null;
    target.mTxtCountryCode = null;
    target.mEdtPhoneNumber = null;
    target.mBtnSendCode = null;
    target.mTxtTerms = null;
  }
}
