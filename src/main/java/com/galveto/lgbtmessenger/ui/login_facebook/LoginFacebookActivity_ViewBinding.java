/*
 * ButterKnife binding that finds the two required buttons in the activity's view hierarchy and
 * routes their clicks to facebookLogin and phoneLogin. The one-argument constructor searches from
 * the window's decor view. unbind detaches both listeners and drops the references, and may be
 * called only once.
 */
package com.galveto.lgbtmessenger.ui.login_facebook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveto.lgbtmessenger.R;

public class LoginFacebookActivity_ViewBinding implements Unbinder {
  private LoginFacebookActivity target;

  private View btnFacebookView;

  private View button2View;

  @UiThread
  public LoginFacebookActivity_ViewBinding(LoginFacebookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginFacebookActivity_ViewBinding(final LoginFacebookActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the hierarchy; the quoted method name
    // appears in that error message.
    view = Utils.findRequiredView(source, R.id.btnFacebook, "method 'facebookLogin'");
    btnFacebookView = view;
    // The debouncing listener guards against rapid repeat clicks, so one tap leads to one
    // facebookLogin call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.facebookLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.button2, "method 'phoneLogin'");
    button2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phoneLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnFacebookView.setOnClickListener(null);
    btnFacebookView = null;
    button2View.setOnClickListener(null);
    button2View = null;
  }
}
