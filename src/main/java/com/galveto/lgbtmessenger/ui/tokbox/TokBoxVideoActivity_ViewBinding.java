/*
 * Connects a TokBoxVideoActivity to the views in its layout through Butter Knife's Unbinder
 * contract. The constructor looks up each required view by id, stores it in the activity's fields,
 * and attaches debounced click listeners that call the activity's handlers. The binding keeps its
 * own references to the four clickable views, so unbind can still detach their listeners after it
 * has cleared the activity's fields. Binding must happen after the layout is set, and unbind may
 * be called only once.
 */
package com.galveto.lgbtmessenger.ui.tokbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveto.lgbtmessenger.R;

public class TokBoxVideoActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and that null is how a second unbind call is detected.
   */
  private TokBoxVideoActivity target;

  private View btnChangeMicrophoneView;

  private View btnCloseCameraView;

  private View btnExitView;

  private View btnSwapCameraView;

  @UiThread
  public TokBoxVideoActivity_ViewBinding(TokBoxVideoActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set or
    // every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TokBoxVideoActivity_ViewBinding(final TokBoxVideoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view is not of the given class, and
    // the quoted description names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    target.mPublisherViewContainer = Utils.findRequiredViewAsType(source, R.id.publisherview, "field 'mPublisherViewContainer'", RelativeLayout.class);
    target.mSubscriberViewContainer = Utils.findRequiredViewAsType(source, R.id.subscriberview, "field 'mSubscriberViewContainer'", LinearLayout.class);
    target.layoutCountDown = Utils.findRequiredViewAsType(source, R.id.layoutCountDown, "field 'layoutCountDown'", LinearLayout.class);
    target.mlayoutConnecting = Utils.findRequiredViewAsType(source, R.id.layoutConnecting, "field 'mlayoutConnecting'", LinearLayout.class);
    target.txtAttentionMessage = Utils.findRequiredViewAsType(source, R.id.txtAttentionMessage, "field 'txtAttentionMessage'", TextView.class);
    target.txtConnectingCountDown = Utils.findRequiredViewAsType(source, R.id.txtConnectingCountDown, "field 'txtConnectingCountDown'", TextView.class);
    target.txtTimer = Utils.findRequiredViewAsType(source, R.id.txtTimer, "field 'txtTimer'", TextView.class);
    // A clickable view is found once, cast for the field, and kept in a binding field so its
    // listener can be removed later. The debounced listener drops further taps until a runnable it
    // posts to the view re-enables it.
    view = Utils.findRequiredView(source, R.id.btnChangeMicrophone, "field 'btnChangeMicrophone' and method 'changeStateMicrophone'");
    target.btnChangeMicrophone = Utils.castView(view, R.id.btnChangeMicrophone, "field 'btnChangeMicrophone'", ImageView.class);
    btnChangeMicrophoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeStateMicrophone(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCloseCamera, "field 'btnCloseCamera' and method 'onOffCamera'");
    target.btnCloseCamera = Utils.castView(view, R.id.btnCloseCamera, "field 'btnCloseCamera'", ImageView.class);
    btnCloseCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOffCamera(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnExit, "field 'btnExit' and method 'exit'");
    target.btnExit = Utils.castView(view, R.id.btnExit, "field 'btnExit'", ImageView.class);
    btnExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exit(p0);
      }
    });
    // The swap-camera button is bound only to its handler, with no activity field, so unbind
    // clears just its listener.
    view = Utils.findRequiredView(source, R.id.btnSwapCamera, "method 'swapCamera'");
    btnSwapCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.swapCamera(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TokBoxVideoActivity target = this.target;
    // A second call throws, because the first call nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view hierarchy.
    target.toolbar = null;
    target.mPublisherViewContainer = null;
    target.mSubscriberViewContainer = null;
    target.layoutCountDown = null;
    target.mlayoutConnecting = null;
    target.txtAttentionMessage = null;
    target.txtConnectingCountDown = null;
    target.txtTimer = null;
    target.btnChangeMicrophone = null;
    target.btnCloseCamera = null;
    target.btnExit = null;

    // Listeners are detached through the binding's own view references, because the activity's
    // fields are already null at this point.
    btnChangeMicrophoneView.setOnClickListener(null);
    btnChangeMicrophoneView = null;
    btnCloseCameraView.setOnClickListener(null);
    btnCloseCameraView = null;
    btnExitView.setOnClickListener(null);
    btnExitView = null;
    btnSwapCameraView.setOnClickListener(null);
    btnSwapCameraView = null;
  }
}
