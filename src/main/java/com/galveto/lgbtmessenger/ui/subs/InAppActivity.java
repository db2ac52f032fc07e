/*
 * Subscription purchase screen. onCreate measures the screen width, asks the presenter for payment
 * packages and starts the billing service. The view callbacks updateUi, setListAdapter, startTimer
 * and purchaseEvent fill the texts, slider pages, package list and countdown, and record a
 * finished purchase. The chosen product id lives in mSku: setListAdapter preselects one,
 * onClickItem from the package list replaces it, and the purchase button hands it to
 * PrepareBilling. Billing results come back through onActivityResult and are forwarded to the
 * presenter.
 */
package com.galveto.lgbtmessenger.ui.subs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.billing.IabHelper;
import com.galveto.lgbtmessenger.data.user.TempUser;
import com.galveto.lgbtmessenger.rest.model.response.InAppModel;
import com.galveto.lgbtmessenger.ui.base.BaseActivity;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaButton;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;
import com.galveto.lgbtmessenger.util.InAppRecyItemClickListner;
import com.galveto.lgbtmessenger.util.PrepareBilling;

import java.util.ArrayList;

import javax.inject.Inject;

import me.relex.circleindicator.CircleIndicator;

import timber.log.Timber;

public class InAppActivity extends BaseActivity implements InAppMvpView, InAppRecyItemClickListner {

    /**
     * Index of the package preselected when the list has more than two entries.
     */
    public static final int SELECTED_POSITION = 2;
    @BindView(R.id.btnPurchase)
    HelveticaButton mBtnPurchase;
    @BindView(R.id.txtNoTy)
    HelveticaTextView mTxtNoTy;
    @BindView(R.id.txtFinish)
    HelveticaTextView mTxtFinish;
    @BindView(R.id.rcyPrice)
    RecyclerView recyclerView;
    @BindView(R.id.imgBack)
    ImageView mImgBack;
    @BindView(R.id.linearArea)
    LinearLayout mLinearBack;
    @Inject
    InAppMvpPresenter<InAppMvpView> mPresenter;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.txtTimerText)
    HelveticaTextView mTxtTimerText;
    @BindView(R.id.txtTimer)
    HelveticaTextView mTxtTimer;
    @BindView(R.id.indicator)
    CircleIndicator mIndicator;
    private InAppAdapter mAdapter;
    /**
     * True when the screen was opened with the from_call extra; in that case updateUi shows the
     * purchase text instead of the timer text.
     */
    private boolean fromCall;
    private PrepareBilling mPrepareBilling;
    /**
     * Product id bought when the purchase button is pressed. It stays null until a non-empty
     * package list arrives or an item is clicked.
     */
    private String mSku;
    /**
     * Full display width in pixels; setListAdapter gives each package cell a third of it.
     */
    private int mScreenWitdh;
    private CountDownTimer mCountDownTimer;


    @Override
    protected void setUpDependency() {
        // Injection must come before onAttach, because mPresenter stays null until the component
        // fills it.
        getActivityComponent().inject(this);
        mPresenter.onAttach(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app);
        setUnBinder(ButterKnife.bind(this));
        getSupportActionBar().hide();
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // This must be set before setListAdapter runs, since each cell width is derived from it.
        mScreenWitdh = size.x;
        mPresenter.getPaymentPackets();
        // purchase, onActivityResult and onDestroy all dereference mPrepareBilling, so they depend
        // on onCreate having set it.
        mPrepareBilling = PrepareBilling.getInstance(this);
        mPrepareBilling.startBillingService();
        fromCall = getIntent().getBooleanExtra("from_call", false);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are processed only once a billing helper exists. The helper gets the first
        // chance to consume the result, and results it does not handle go to the default handling.
        // Either way, the purchase data and signature extras are then read and passed to the
        // presenter.
        if (mPrepareBilling.getHelper() != null) {
            Timber.d("InAppActivity.onActivityResult" + mPrepareBilling.getHelper().handleActivityResult(requestCode, resultCode, data));
            if (!mPrepareBilling.getHelper().handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            Timber.d("onActivityResult = dataSignature = " + dataSignature);
            Timber.d("onActivityResult = purchaseData = " + purchaseData);
            mPresenter.purchase(purchaseData, dataSignature);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the helper releases the billing service. If an asynchronous operation is still
        // running, disposal throws, and the exception is only printed.
        if (mPrepareBilling.getHelper() != null) {
            try {
                mPrepareBilling.getHelper().dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
        // Cancelling keeps the countdown's onFinish from calling finish on a destroyed activity.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @OnClick(R.id.btnPurchase)
    public void purchase(View view) {
        // Buys whatever mSku holds at that moment: the preselected package or the last one
        // clicked.
        mPrepareBilling.purchase(mSku);
    }

    @OnClick(R.id.txtNoTy)
    public void noTy(View view) {
        finish();
    }

    @OnClick(R.id.txtFinish)
    public void finishActivity(View view) {
        finish();
    }

    @Override
    public void onClickItem(String sku) {
        mSku = sku;
    }

    @Override
    public void updateUi(String title, String timerText, int timer, String purchaseText, String positive, String negative, String turnBack, ArrayList<String> sliderTexts) {
        // A non-positive timer always shows the purchase text. A positive timer shows the
        // countdown text unless the screen came from a call.
        if (timer <= 0) {
            mTxtTimerText.setText(purchaseText);
        } else {
            mTxtTimerText.setText(!fromCall ? timerText : purchaseText);

        }
        mBtnPurchase.setText(positive);
        mTxtNoTy.setText(negative);
        mTxtFinish.setText(turnBack);
        // Each call creates a new pager adapter and rebinds the indicator, so the dots match the
        // new page count.
        mViewPager.setAdapter(new CustomPagerAdapter(sliderTexts));
        mIndicator.setViewPager(mViewPager);
    }

    @Override
    public void startTimer(int timer) {
        // The timer argument is in seconds, and the countdown ticks every second; for example,
        // 3725 becomes 3725000 ms.
        mCountDownTimer = new CountDownTimer(timer * 1000, 1000) {

            @SuppressLint("DefaultLocale")
            public void onTick(long millisUntilFinished) {
                long sec = 1000;
                long min = sec * 60;
                long hours = min * 60;
                // Splits the remaining time into hours, minutes and seconds. For 3725000 ms: 1
                // hour, leaving 125000 ms, which is 2 minutes, leaving 5000 ms, which is 5
                // seconds, shown as 01:02:05.
                long durationHours = millisUntilFinished / hours;
                long durationMin = (millisUntilFinished % hours) / min;
                long durationSecond = ((millisUntilFinished % hours) % min) / sec;
                @SuppressLint("DefaultLocale") String timer = String.format("%02d:%02d:%02d", durationHours, durationMin, durationSecond);
                mTxtTimer.setText(timer);
            }

            public void onFinish() {
                // When the countdown reaches zero, the screen closes without a purchase.
                finish();
            }
        }.start();
    }

    @Override
    public void setListAdapter(ArrayList<InAppModel.Pack> packList) {
        // With three or more packages the third (index 2) is preselected, and with one or two the
        // first. An empty list leaves mSku unchanged.
        if (!packList.isEmpty()) {
            if (packList.size() > SELECTED_POSITION) {
                mSku = packList.get(SELECTED_POSITION).name;
            } else {
                mSku = packList.get(0).name;
            }
        }
        // Each cell is a third of the screen width, so 1080 px gives 360 px cells and three
        // packages fill the row. The activity is also passed in as the click listener that updates
        // mSku.
        mAdapter = new InAppAdapter(this, packList, mScreenWitdh / 3, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void purchaseEvent(String expiresDate, String productId, String purchaseDate) {
        // The subscription state is written to TempUser before the screen closes, so code that
        // runs afterwards can read it.
        TempUser.SubsInfo.IS_SUBS = true;
        TempUser.SubsInfo.EXPIRES_DATE = expiresDate;
        TempUser.SubsInfo.PRODUCT_ID = productId;
        TempUser.SubsInfo.PURCHASE_DATE = purchaseDate;
        finish();
    }

    /**
     * Slider adapter with one text page per list entry. It uses the activity's inflater service.
     */
    public class CustomPagerAdapter extends PagerAdapter {

        private ArrayList<String> mList;
        LayoutInflater mLayoutInflater;

        public CustomPagerAdapter(ArrayList<String> mList) {
            this.mList = mList;
            mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.activity_inapp_viewpager, collection, false);
            HelveticaTextView txt = itemView.findViewById(R.id.txtView);
            // A literal backslash followed by n in the text becomes a real line break.
            txt.setText(mList.get(position).replace("\\n", "\n"));
            // The page must be added to the container here; destroyItem removes it again.
            collection.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity, since instantiateItem returns the view itself as the
            // page key.
            return view == object;
        }
    }

}
