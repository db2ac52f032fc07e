/*
 * Binds NetworkFragment's views from the given source view after its layout is inflated. A frame
 * layout and three buttons each get a field plus a debouncing click listener, which calls
 * closeFrame, shortNew, shortRandom or shortDefault. The list, search view, empty-list label and
 * swipe-refresh layout are bound as plain fields. unbind clears all eight fields and removes the
 * four click listeners, after which the binding cannot be used again.
 */
package com.galveto.lgbtmessenger.ui.fragment_network;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaButton;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;

public class NetworkFragment_ViewBinding implements Unbinder {
  private NetworkFragment target;

  private View view2131821105;

  private View view2131821107;

  private View view2131821108;

  private View view2131821106;

  @UiThread
  public NetworkFragment_ViewBinding(final NetworkFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView are split so one view can both be assigned to a field and get
    // a click handler; castView fails if the view is not a FrameLayout.
    view = Utils.findRequiredView(source, R.id.frameLayout, "field 'mFrameLayout' and method 'closeFrame'");
    target.mFrameLayout = Utils.castView(view, R.id.frameLayout, "field 'mFrameLayout'", FrameLayout.class);
    // Each clickable view is kept in its own field so that unbind can detach exactly the listeners
    // set here.
    view2131821105 = view;
    // Debouncing drops a click that comes too soon after another, so a quick double tap runs
    // closeFrame only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeFrame(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNew, "field 'mBtnNew' and method 'shortNew'");
    target.mBtnNew = Utils.castView(view, R.id.btnNew, "field 'mBtnNew'", HelveticaButton.class);
    view2131821107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shortNew(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRandom, "field 'mBtnRandom' and method 'shortRandom'");
    target.mBtnRandom = Utils.castView(view, R.id.btnRandom, "field 'mBtnRandom'", HelveticaButton.class);
    view2131821108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shortRandom(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDefault, "field 'mBtnDefault' and method 'shortDefault'");
    target.mBtnDefault = Utils.castView(view, R.id.btnDefault, "field 'mBtnDefault'", HelveticaButton.class);
    view2131821106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shortDefault(p0);
      }
    });
    // These four views are only assigned; no click handler is attached to them here.
    target.mRecyclerNetwork = Utils.findRequiredViewAsType(source, R.id.recyclerNetwork, "field 'mRecyclerNetwork'", RecyclerView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'mSearchView'", SearchView.class);
    target.mTxtNoFriend = Utils.findRequiredViewAsType(source, R.id.txtNoFriend, "field 'mTxtNoFriend'", HelveticaTextView.class);
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetworkFragment target = this.target;
    // Calling unbind twice throws IllegalStateException, because target is set to null on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the fragment outlive its views without still referring to them.
    target.mFrameLayout = null;
    target.mBtnNew = null;
    target.mBtnRandom = null;
    target.mBtnDefault = null;
    target.mRecyclerNetwork = null;
    target.mSearchView = null;
    target.mTxtNoFriend = null;
    target.mSwipe = null;

    // Removing each listener stops later clicks on these views from calling into the fragment.
    view2131821105.setOnClickListener(null);
    view2131821105 = null;
    view2131821107.setOnClickListener(null);
    view2131821107 = null;
    view2131821108.setOnClickListener(null);
    view2131821108 = null;
    view2131821106.setOnClickListener(null);
    view2131821106 = null;
  }
}
