/*
 * Connects the five views that LoginBasicProfile uses to its fields by resource id, and clears
 * them again. The one-argument constructor searches from the window's decor view, so the content
 * view must already be set when it runs. Each lookup throws if the id is missing or the view has
 * the wrong type. unbind nulls the same fields and works only once.
 */
package com.galveto.lgbtmessenger.ui.login_profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaButton;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaEditText;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;

public class LoginBasicProfile_ViewBinding implements Unbinder {
  private LoginBasicProfile target;

  @UiThread
  public LoginBasicProfile_ViewBinding(LoginBasicProfile target) {
    // The decor view is the root of the whole window, so views placed by setContentView are found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginBasicProfile_ViewBinding(LoginBasicProfile target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is absent or has
    // another type.
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", HelveticaTextView.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'edtName'", HelveticaEditText.class);
    target.btnContiune = Utils.findRequiredViewAsType(source, R.id.btnContiune, "field 'btnContiune'", HelveticaButton.class);
    target.txtMissing = Utils.findRequiredViewAsType(source, R.id.txtMissing, "field 'txtMissing'", HelveticaTextView.class);
    target.radioGroupGender = Utils.findRequiredViewAsType(source, R.id.radioGroupGender, "field 'radioGroupGender'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginBasicProfile target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDate = null;
    target.edtName = null;
    target.btnContiune = null;
    target.txtMissing = null;
    target.radioGroupGender = null;
  }
}
