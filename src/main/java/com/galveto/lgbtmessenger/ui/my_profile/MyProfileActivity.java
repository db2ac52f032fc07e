/*
 * Shows and edits the user's profile held in TempUser: name, number and gender are read from
 * TempUser fields, while location, age and the stored photo are shown when the presenter calls
 * updateAge and updateImageView. A gender change goes to the presenter as soon as a radio button
 * is picked, and genderError puts the group back to the TempUser value. A new photo is picked
 * through the attachment frame and MultiImageSelector, then drawn with Picasso. It is handed to
 * updateProfile only when the user leaves with back or home. The picked file path and its flag
 * survive activity recreation through the saved instance state.
 */
package com.galveto.lgbtmessenger.ui.my_profile;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gun0912.tedpermission.PermissionListener;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.user.TempUser;
import com.galveto.lgbtmessenger.rest.model.response.ProfileModel;
import com.galveto.lgbtmessenger.ui.base.BaseActivity;
import com.galveto.lgbtmessenger.ui.subs.InAppActivity;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaButton;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaEditText;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;
import com.galveto.lgbtmessenger.ui.zcustom.HoroscopeView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.nereo.multi_image_selector.MultiImageSelector;

import timber.log.Timber;

public class MyProfileActivity extends BaseActivity implements MyProfileMvpView {

    @BindView(R.id.imgProfile)
    ImageView mImageProfile;
    @BindView(R.id.txtOwnPhoneNumber)
    HelveticaTextView mTxtOwnNumber;
    @BindView(R.id.edtName)
    HelveticaEditText mEdtName;
    @BindView(R.id.txtAge)
    HelveticaTextView txtAge;
    @BindView(R.id.txtLocation)
    HelveticaTextView txtLocation;
    @BindView(R.id.horoscope)
    HoroscopeView mHoroscopeView;
    @BindView(R.id.radioGroupGender)
    RadioGroup mRadioGroupGender;
    @BindView(R.id.frameAttachment)
    FrameLayout mFrameAttachment;
    @BindView(R.id.btnOpenGallery)
    HelveticaButton mBtnOpenGallery;
    @BindView(R.id.btnDelete)
    HelveticaButton mBtnDelete;
    @BindView(R.id.btnCloseShare)
    HelveticaButton mBtnCloseShare;
    @BindView(R.id.linearAddPhoto)
    LinearLayout mLinearAddPhoto;
    /**
     * Presenter
     */
    @Inject
    MyProfileMvpPresenter<MyProfileMvpView> mPresenter;

    /**
     * private
     */
    private File mFile;
    /**
     * mFile holds the picked image and is null when none was picked or after delete; this flag
     * turns true only once Picasso has drawn that file, and it decides whether leaving calls
     * cheackUpdate and whether updateImageView may replace the image.
     */
    private boolean mIsBitmapSelected;
    /**
     * Gender code last read from TempUser or picked; the four radio buttons map to codes 3 to 6.
     */
    private int mSelectedGender = 0;

    @Override
    protected void setUpDependency() {
        // The layout must be set before ButterKnife.bind, which looks views up in the window's
        // decor view, and injection must come before onAttach, since mPresenter is null until
        // then.
        setContentView(R.layout.activity_my_profile);
        setUnBinder(ButterKnife.bind(this));
        getActivityComponent().inject(this);
        mPresenter.onAttach(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomActionBar(true, getString(R.string.settings_my_profile));

        // The name is shown but cannot be edited, and the own number view is hidden altogether.
        mEdtName.setText(TempUser.USER_USER_NAME);
        mTxtOwnNumber.setText(TempUser.USER_MSISND);
        mEdtName.setEnabled(false);
        mTxtOwnNumber.setVisibility(View.GONE);

        // Only codes 3 to 6 select a radio button; any other value leaves the group unchecked.
        mSelectedGender = Integer.parseInt(TempUser.USER_GENDER);

        switch (mSelectedGender) {
            case 4:
                mRadioGroupGender.check(R.id.p_g);
                break;
            case 5:
                mRadioGroupGender.check(R.id.p_b);
                break;
            case 6:
                mRadioGroupGender.check(R.id.p_t);
                break;
            case 3:
                mRadioGroupGender.check(R.id.p_l);
                break;
        }

        mPresenter.getMyProfile();

        // The listener is added only after the initial check above, so restoring the stored gender
        // does not send an update to the presenter.
        addCheckedListener();

        // Closing the frame keeps any picked photo and its flag.
        mBtnCloseShare.setOnClickListener(view -> mFrameAttachment.setVisibility(View.GONE));
        // Delete clears the picked file and flag and shows the placeholder, so a later back press
        // finishes without cheackUpdate and onSaveInstanceState stores nothing.
        mBtnDelete.setOnClickListener(view -> {
            mFrameAttachment.setVisibility(View.GONE);
            mIsBitmapSelected = false;
            mImageProfile.setImageResource(R.mipmap.dbd1);
            mFile = null;
            mPresenter.deletePhoto();
        });

        mBtnOpenGallery.setOnClickListener(view -> openImagePicker(true));

        mLinearAddPhoto.setOnClickListener(v -> {
            // From API 23 storage and camera access is granted at run time, so the frame opens
            // only from permissionlistener; older versions grant it at install and open the frame
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkPermission(permissionlistener, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            } else {
                openFrameLayout();
            }
        });
    }

    /**
     * Keeps the local code in step before asking the presenter to save it.
     */
    private void updateGender(int gender) {
        mSelectedGender = gender;
        mPresenter.updateGender(mSelectedGender);
    }

    @Override
    public void updateAge(String location, String age) {
        txtLocation.setText(location);
        txtAge.setText(age);
    }

    private void addCheckedListener() {
        // Maps each radio id to its gender code, for example checking p_b sends updateGender(5);
        // other ids do nothing.
        mRadioGroupGender.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            switch (checkedId) {
                case R.id.p_l:
                    updateGender(3);
                    break;
                case R.id.p_g:
                    updateGender(4);
                    break;
                case R.id.p_b:
                    updateGender(5);
                    break;
                case R.id.p_t:
                    updateGender(6);
                    break;
            }
        });
    }

    @Override
    public void genderError() {
        // The listener is removed first because RadioGroup.check fires it, which would call
        // updateGender again with the reverted code.
        mRadioGroupGender.setOnCheckedChangeListener(null);

        // Reverts to the code still held in TempUser, using the same 3 to 6 mapping as onCreate.
        mSelectedGender = Integer.parseInt(TempUser.USER_GENDER);

        switch (mSelectedGender) {
            case 4:
                mRadioGroupGender.check(R.id.p_g);
                break;
            case 5:
                mRadioGroupGender.check(R.id.p_b);
                break;
            case 6:
                mRadioGroupGender.check(R.id.p_t);
                break;
            case 3:
                mRadioGroupGender.check(R.id.p_l);
                break;
        }

        mRadioGroupGender.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            switch (checkedId) {
                case R.id.p_l:
                    updateGender(3);
                    break;
                case R.id.p_g:
                    updateGender(4);
                    break;
                case R.id.p_b:
                    updateGender(5);
                    break;
                case R.id.p_t:
                    updateGender(6);
                    break;
            }
        });

        addCheckedListener();
    }

    /**
     * Result of the permission request from the add photo tap: a grant opens the frame, a denial
     * leaves the screen unchanged.
     */
    final PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            openFrameLayout();
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {

        }
    };

    private void openFrameLayout() {
        mFrameAttachment.setVisibility(View.VISIBLE);
        // Delete is offered only while a picked photo is shown.
        mBtnDelete.setVisibility(mIsBitmapSelected ? View.VISIBLE : View.GONE);
    }

    private void openImagePicker(boolean showCamera) {
        mFrameAttachment.setVisibility(View.GONE);
        // Single selection without preview; 2302 is the request code that onActivityResult
        // matches.
        MultiImageSelector.create()
                .single()
                .showCamera(showCamera)
                .showPreview(false)
                .start(MyProfileActivity.this, 2302);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // With a picked photo, home hands it to cheackUpdate and does not finish the
                // activity here.
                if (mIsBitmapSelected) {
                    cheackUpdate();
                } else {
                    finish();
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Same rule as the home button in onOptionsItemSelected.
        if (mIsBitmapSelected) {
            cheackUpdate();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 2302) {
                // The selector returns a list of paths under select_result; in single mode only
                // the first one is used.
                List<String> path = data.getStringArrayListExtra("select_result");
                mFile = new File(path.get(0));
                Picasso.with(this).load(mFile).centerCrop().fit().into(mImageProfile, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        // The flag is set only once Picasso has drawn the file; on error it keeps
                        // its previous value.
                        mIsBitmapSelected = true;
                    }

                    @Override
                    public void onError() {
                        Timber.d("LoginProfileActivity.onError");
                    }
                });
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The saved path and selected flag are restored before super so the fields are set before
        // view state is restored; a picked photo is shown again and still uploaded on exit.
        if (savedInstanceState.getString("file_path") != null) {
            mFile = new File(savedInstanceState.getString("file_path"));
            mIsBitmapSelected = savedInstanceState.getBoolean("bitmap_selected");
            if (mIsBitmapSelected) Picasso.with(this).load(mFile).centerCrop().fit().into(mImageProfile);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Path and flag are saved only when a file exists, matching the null check in
        // onRestoreInstanceState.
        if (mFile != null) {
            outState.putString("file_path", mFile.getAbsolutePath());
            outState.putBoolean("bitmap_selected", mIsBitmapSelected);
        }
        super.onSaveInstanceState(outState);
    }


    private void cheackUpdate() {
        // Both callers check mIsBitmapSelected first, so the picked file is what reaches the
        // presenter.
        mPresenter.updateProfile(mIsBitmapSelected ? mFile : null);
    }

    @Override
    public void updateImageView(ProfileModel profileModel) {
        try {
            // Posts the load to the main thread so this method can be called from any thread. A
            // photo picked on this screen stays shown in place of the stored one.
            if (!mIsBitmapSelected)
                runOnUiThread(() -> Picasso.with(MyProfileActivity.this).load(profileModel.profileImage).into(mImageProfile));
        } catch (Exception e) {
        }
    }

    @Override
    public void openInAppActivity() {
        // Opens InAppActivity on top of this screen without finishing it.
        startActivity(new Intent(this, InAppActivity.class));
    }
}
