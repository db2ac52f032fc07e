/*
 * Screen for editing the user's network filters: an age range, a maximum distance and a photo
 * choice. setUpDependency loads the cached filters into the static FilterData fields, normalises
 * the distance, and seeds the two sliders and their labels. It then attaches listeners that keep
 * mAgeMin, mAgeMax and mDistance in step with the thumbs. The save button writes those values and
 * FilterData.PHOTO to CacheUtility, sets NetworkFragment.mIsVisiable and closes the screen; the
 * home button closes it without writing the cache.
 */
package com.galveto.lgbtmessenger.ui.fragment_network;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.app.FilterData;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.ui.base.BaseActivity;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;

import io.apptik.widget.MultiSlider;

public class FilterActivity extends BaseActivity {
    /**
     * The saved ages until a thumb moves.
     */
    private String mAgeMin = "18", mAgeMax = "55", mDistance;
    @BindView(R.id.txtMinAge)
    HelveticaTextView mTxtMinAge;
    @BindView(R.id.txtMaxAge)
    HelveticaTextView mTxtMaxAge;
    @BindView(R.id.txtDistance)
    HelveticaTextView mTxtDistance;
    @BindView(R.id.rangeSlider)
    MultiSlider mRangeView;
    @BindView(R.id.rangeDistance)
    MultiSlider mRangeDistance;
    @BindView(R.id.radioGroupPhoto)
    RadioGroup mRadioGroupPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setUpDependency() {
        // The layout must be set before ButterKnife.bind, which looks the bound views up in it;
        // every slider and label call below depends on that binding.
        setContentView(R.layout.fragment_network_filter_view);
        setCustomActionBar(true, getString(R.string.filter));
        setUnBinder(ButterKnife.bind(this));

        // Runs before any FilterData field is read below.
        CacheUtility.getFilters(this);

        // A stored distance of -1 becomes 5000, shown as "5000+ km.", and 0 becomes 5, shown as "5
        // km."; any other value is kept.
        if (FilterData.DISTANCE == -1) {
            FilterData.DISTANCE = 5000;
        } else if (FilterData.DISTANCE == 0) {
            FilterData.DISTANCE = 5;
        }

        mDistance = Integer.toString(FilterData.DISTANCE);
        mAgeMin = FilterData.MIN_AGE;
        mAgeMax = FilterData.MAX_AGE;
        mRangeDistance.getThumb(0).setValue(FilterData.DISTANCE);
        // An empty stored age puts the thumb at 0; a non-numeric one makes Integer.parseInt throw
        // NumberFormatException.
        mRangeView.getThumb(0).setValue(Integer.parseInt(FilterData.MIN_AGE.isEmpty() ? "0" : FilterData.MIN_AGE));
        mRangeView.getThumb(1).setValue(Integer.parseInt(FilterData.MAX_AGE.isEmpty() ? "0" : FilterData.MAX_AGE));
        mTxtMinAge.setText(FilterData.MIN_AGE);
        // 55 is the top of the age scale and is labelled "55+"; a stored "40", for example, shows
        // as "40".
        mTxtMaxAge.setText(FilterData.MAX_AGE.equals("55") ? FilterData.MAX_AGE + "+" : FilterData.MAX_AGE);

        if (FilterData.DISTANCE == 5000) {
            mTxtDistance.setText(mDistance + "+ km.");
        } else {
            mTxtDistance.setText(mDistance + " km.");
        }

        mRangeView.setOnThumbValueChangeListener(new MultiSlider.SimpleChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                if (thumbIndex == 0) {
                    // the minimum age stays below the "55+" maximum
                    value = value == 55 ? 54 : value;
                    // Only the stored value and the label change: a minimum thumb dragged to 55
                    // stays at 55 on the slider while mAgeMin and the label read "54".
                    mAgeMin = String.valueOf(value);
                    mTxtMinAge.setText(mAgeMin);
                } else {
                    mAgeMax = String.valueOf(value);
                    if (mAgeMax.equals("55")) {
                        mTxtMaxAge.setText(mAgeMax + "+");
                    } else {
                        mTxtMaxAge.setText(mAgeMax);
                    }
                }
            }
        });
        mRangeDistance.setOnThumbValueChangeListener(new MultiSlider.SimpleChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                // A slider value of 0 is stored and shown as "1 km.", so the saved distance is
                // never 0.
                if (value == 0) {
                    mDistance = String.valueOf(1);
                } else {
                    mDistance = String.valueOf(value);
                }

                if (mDistance.equals("5000"))
                    mTxtDistance.setText(mDistance + "+ km.");
                else
                    mTxtDistance.setText(mDistance + " km.");
            }
        });
        // Any PHOTO value other than 0 or 1 leaves no radio button checked.
        switch (FilterData.PHOTO) {
            case 0:
                mRadioGroupPhoto.check(R.id.r_all);
                break;
            case 1:
                mRadioGroupPhoto.check(R.id.r_photo);
                break;
        }
        // A choice is written to FilterData.PHOTO at once, not on save, so it stays changed in
        // memory even if the screen is left without saving.
        mRadioGroupPhoto.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.r_all:
                    saveFilterPhotoData(0);
                    break;
                case R.id.r_photo:
                    saveFilterPhotoData(1);
                    break;
            }
        });
    }

    private void saveFilterPhotoData(int photo) {
        FilterData.PHOTO = photo;
    }

    @OnClick(R.id.btnSaveFilter)
    public void onClick(View view) {
        // Age and distance reach the cache only here, taken from the fields the slider listeners
        // maintain.
        CacheUtility.setFilterAge(getApplicationContext(), this.mAgeMin, this.mAgeMax);
        CacheUtility.setFilterDistance(getApplicationContext(), mDistance);
        CacheUtility.setFilterPhoto(getApplicationContext(), FilterData.PHOTO);
        NetworkFragment.mIsVisiable = true;
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar home button closes the screen without writing any filter to the
            // cache.
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
