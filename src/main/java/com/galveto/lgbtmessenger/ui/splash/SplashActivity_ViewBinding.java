/*
 * Butter Knife binding for the splash screen: the constructor finds the web view and stores it in
 * the activity, and unbind drops it again.
 */
package com.galveto.lgbtmessenger.ui.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.ui.zcustom.AdvancedWebView;

/**
 * Fills the activity's view fields from the layout and nulls them again on unbind.
 */
public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Without a source view, the window's decor view is searched, since it holds the whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.myWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'myWebView'", AdvancedWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind finds the target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myWebView = null;
  }
}
