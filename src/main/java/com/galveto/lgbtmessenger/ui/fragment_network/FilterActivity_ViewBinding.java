/*
 * Binds FilterActivity's labels, sliders and photo radio group to the views in its window. Clicks
 * on the save button go through a debouncing listener to FilterActivity.onClick. unbind reverses
 * this: it clears every bound field and the save button's listener, so the activity no longer
 * holds the views.
 */
package com.galveto.lgbtmessenger.ui.fragment_network;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;

import io.apptik.widget.MultiSlider;

public class FilterActivity_ViewBinding implements Unbinder {
  private FilterActivity target;

  private View view2131821118;

  @UiThread
  public FilterActivity_ViewBinding(FilterActivity target) {
    // Without an explicit source view, lookups search the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilterActivity_ViewBinding(final FilterActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, so the layout
    // and the fields must agree.
    target.mTxtMinAge = Utils.findRequiredViewAsType(source, R.id.txtMinAge, "field 'mTxtMinAge'", HelveticaTextView.class);
    target.mTxtMaxAge = Utils.findRequiredViewAsType(source, R.id.txtMaxAge, "field 'mTxtMaxAge'", HelveticaTextView.class);
    target.mTxtDistance = Utils.findRequiredViewAsType(source, R.id.txtDistance, "field 'mTxtDistance'", HelveticaTextView.class);
    target.mRangeView = Utils.findRequiredViewAsType(source, R.id.rangeSlider, "field 'mRangeView'", MultiSlider.class);
    target.mRangeDistance = Utils.findRequiredViewAsType(source, R.id.rangeDistance, "field 'mRangeDistance'", MultiSlider.class);
    target.mRadioGroupPhoto = Utils.findRequiredViewAsType(source, R.id.radioGroupPhoto, "field 'mRadioGroupPhoto'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.btnSaveFilter, "method 'onClick'");
    // The save button is kept only so that unbind can detach its listener.
    view2131821118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtMinAge = null;
    target.mTxtMaxAge = null;
    target.mTxtDistance = null;
    target.mRangeView = null;
    target.mRangeDistance = null;
    target.mRadioGroupPhoto = null;

    view2131821118.setOnClickListener(null);
    view2131821118 = null;
  }
}
