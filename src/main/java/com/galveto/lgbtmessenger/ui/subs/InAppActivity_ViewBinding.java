/*
 * Connects InAppActivity's annotated fields and click handlers to the views of its layout. The
 * constructor looks up each view by id, fails if one is missing or has the wrong type, and
 * attaches listeners that call purchase, noTy and finishActivity. It keeps the three clickable
 * views so that unbind can detach their listeners and clear every field it set, releasing the
 * activity's references to its views.
 */
package com.galveto.lgbtmessenger.ui.subs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaButton;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;

import me.relex.circleindicator.CircleIndicator;

public class InAppActivity_ViewBinding implements Unbinder {
    private InAppActivity target;

    /**
     * Held only so that unbind can remove these click listeners.
     */
    private View purchaseView;
    private View noTyView;
    private View finishView;

    @UiThread
    public InAppActivity_ViewBinding(InAppActivity target) {
        // With no explicit root, the whole window decor view is searched, so the layout must
        // already be set, as it is after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InAppActivity_ViewBinding(final InAppActivity target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type throws at bind time, with the field named in
        // the message, instead of leaving a null field.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcyPrice, "field 'recyclerView'", RecyclerView.class);
        target.mTxtTimerText = Utils.findRequiredViewAsType(source, R.id.txtTimerText, "field 'mTxtTimerText'", HelveticaTextView.class);
        target.mTxtTimer = Utils.findRequiredViewAsType(source, R.id.txtTimer, "field 'mTxtTimer'", HelveticaTextView.class);

        // One lookup serves as both the field and the click source, and the description names both
        // uses so a missing view reports each of them.
        View view = Utils.findRequiredView(source, R.id.btnPurchase, "field 'mBtnPurchase' and method 'purchase'");
        target.mBtnPurchase = Utils.castView(view, R.id.btnPurchase, "field 'mBtnPurchase'", HelveticaButton.class);
        purchaseView = view;
        // Debouncing ignores further clicks in the same frame, so a quick double tap does not
        // start two purchases.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.purchase(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.txtNoTy, "field 'mTxtNoTy' and method 'noTy'");
        target.mTxtNoTy = Utils.castView(view, R.id.txtNoTy, "field 'mTxtNoTy'", HelveticaTextView.class);
        noTyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.noTy(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.txtFinish, "field 'mTxtFinish' and method 'finishActivity'");
        target.mTxtFinish = Utils.castView(view, R.id.txtFinish, "field 'mTxtFinish'", HelveticaTextView.class);
        finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.finishActivity(view);
            }
        });

        target.mImgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'mImgBack'", ImageView.class);
        target.mLinearBack = Utils.findRequiredViewAsType(source, R.id.linearArea, "field 'mLinearBack'", LinearLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CircleIndicator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InAppActivity target = this.target;
        // A second call throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.mTxtTimerText = null;
        target.mTxtTimer = null;
        target.mBtnPurchase = null;
        target.mTxtNoTy = null;
        target.mTxtFinish = null;
        target.mImgBack = null;
        target.mLinearBack = null;
        target.mViewPager = null;
        target.mIndicator = null;

        // Detaching the listeners drops their captured reference to the activity.
        purchaseView.setOnClickListener(null);
        purchaseView = null;
        noTyView.setOnClickListener(null);
        noTyView = null;
        finishView.setOnClickListener(null);
        finishView = null;
    }
}
