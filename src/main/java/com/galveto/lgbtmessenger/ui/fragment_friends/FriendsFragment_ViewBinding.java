/*
 * Looks up the friends tab's search box, list and empty-state text in the fragment's inflated
 * view, assigns them to FriendsFragment's fields, and clears those fields on unbind.
 */
package com.galveto.lgbtmessenger.ui.fragment_friends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;

/**
 * Fills the fragment's view fields from the layout and nulls them again on unbind.
 */
public class FriendsFragment_ViewBinding implements Unbinder {
  private FriendsFragment target;

  /**
   * Takes the fragment's inflated root explicitly, since a fragment has no window of its own.
   */
  @UiThread
  public FriendsFragment_ViewBinding(FriendsFragment target, View source) {
    this.target = target;

    // A missing view or a view of the wrong type throws here, naming the quoted field.
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'mSearchView'", SearchView.class);
    target.mRecyclerNetwork = Utils.findRequiredViewAsType(source, R.id.recyclerNetwork, "field 'mRecyclerNetwork'", RecyclerView.class);
    target.mTxtNoFriend = Utils.findRequiredViewAsType(source, R.id.txtNoFriend, "field 'mTxtNoFriend'", HelveticaTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendsFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchView = null;
    target.mRecyclerNetwork = null;
    target.mTxtNoFriend = null;
  }
}
