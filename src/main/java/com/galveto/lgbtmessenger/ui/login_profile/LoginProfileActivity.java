/*
 * Collects an optional profile photo and submits the sign-up profile through the presenter, using
 * values cached in preferences and values passed in by the previous screen. onCreate reads the
 * cached phone number, code and Facebook token and picture, plus the intent's nickname, gender and
 * date, then wires the click handlers that swap the attachment frame with the Continue button. A
 * picked image comes back through onActivityResult, which sets file and, once Picasso has drawn
 * it, isBitmapSelected; both survive recreation through the saved-state bundle. checkNull chooses
 * one of four presenter calls, and the presenter answers through openMain or openSplash.
 */
package com.galveto.lgbtmessenger.ui.login_profile;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gun0912.tedpermission.PermissionListener;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.data.user.TempUser;
import com.galveto.lgbtmessenger.ui.base.BaseActivity;
import com.galveto.lgbtmessenger.ui.main.MainActivity;
import com.galveto.lgbtmessenger.ui.splash.SplashActivity;
import com.galveto.lgbtmessenger.ui.zcustom.CircleImageView;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaButton;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.nereo.multi_image_selector.MultiImageSelector;

import timber.log.Timber;

public class LoginProfileActivity extends BaseActivity implements LoginProfileMvpView {

    /**
     * Request code that onActivityResult matches to accept results from the image picker.
     */
    private static final int REQUEST_IMAGE = 2302;

    @Inject
    LoginProfileMvpPresenter<LoginProfileMvpView> mPresenter;

    @BindView(R.id.btnContiune) HelveticaButton btnContiune;
    @BindView(R.id.btnTakePhoto) HelveticaButton btnTakePhoto;
    @BindView(R.id.btnOpenGallery) HelveticaButton btnOpenGallery;
    @BindView(R.id.btnDelete) HelveticaButton btnDelete;
    @BindView(R.id.btnCloseShare) HelveticaButton btnCloseShare;
    @BindView(R.id.imgProfile) CircleImageView imgProfile;
    @BindView(R.id.linearAddPhoto) LinearLayout linearAddPhoto;
    @BindView(R.id.frameAttachment) FrameLayout frameAttachment;

    private String msisdn, validationCode, facebookToken, facebookProfile;
    private File file;
    private String nickname = "", selectedDate = "";
    private byte selectedGender = 0;
    /**
     * Becomes true only after Picasso reports a successful load, so a file that fails to display
     * is not uploaded.
     */
    private boolean isBitmapSelected;

    /**
     * setContentView must run before ButterKnife.bind because binding looks the views up in the
     * inflated layout; the presenter is attached last, once the view fields are ready.
     */
    @Override
    protected void setUpDependency() {
        setContentView(R.layout.activity_login_profile2);
        setUnBinder(ButterKnife.bind(this));
        getActivityComponent().inject(this);
        mPresenter.onAttach(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate so the window is laid out without the system-bar
        // limits from the start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        // Resets the static token on TempUser each time this screen is created.
        TempUser.USER_TOKEN = "";

        msisdn = CacheUtility.getCacheMsisdn(getApplicationContext());
        validationCode = CacheUtility.getCacheMsisdnCode(getApplicationContext());
        facebookProfile = CacheUtility.getFacebookPicture(getApplicationContext());
        facebookToken = CacheUtility.getFacebookToken(getApplicationContext());

        // An empty cached picture leaves the layout's default image in place.
        if (!facebookProfile.isEmpty()) {
            Picasso.with(getApplicationContext()).load(facebookProfile).into(imgProfile);
        }

        nickname = getIntent().getStringExtra("nickname");
        // Gender falls back to 0 when the previous screen passed no value.
        selectedGender = getIntent().getByteExtra("selectedGender", (byte) 0);
        selectedDate = getIntent().getStringExtra("selectedDate");

        frameAttachment.setOnClickListener(view -> {
            view.setVisibility(View.GONE);
            btnContiune.setVisibility(View.VISIBLE);
        });


        // Only a grant opens the attachment frame; a denial leaves the screen unchanged.
        PermissionListener permissionlistener = new PermissionListener() {
            @Override public void onPermissionGranted() { openFrameLayout(); }
            @Override public void onPermissionDenied(ArrayList<String> deniedPermissions) { }
        };

        btnCloseShare.setOnClickListener(view -> {
            frameAttachment.setVisibility(View.GONE);
            btnContiune.setVisibility(View.VISIBLE);
        });

        // Clearing both file and the flag makes checkNull fall back to the calls without an image.
        btnDelete.setOnClickListener(view -> {
            frameAttachment.setVisibility(View.GONE);
            btnContiune.setVisibility(View.VISIBLE);
            isBitmapSelected = false;
            imgProfile.setImageResource(R.mipmap.profile_dummy);
            file = null;
        });

        // Camera and gallery open the same single-image picker and differ only in whether the
        // camera tile is offered.
        btnTakePhoto.setOnClickListener(view -> openImagePicker(true));
        btnOpenGallery.setOnClickListener(view -> openImagePicker(false));

        linearAddPhoto.setOnClickListener(view -> {
            // From API 23 storage and camera permissions are requested at runtime first; older
            // versions open the frame directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkPermission(permissionlistener, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            } else openFrameLayout();
        });

        btnContiune.setOnClickListener(view -> checkNull());

    }

    private void openFrameLayout() {
        frameAttachment.setVisibility(View.VISIBLE);
        btnContiune.setVisibility(View.GONE);
        // Delete is offered only when a photo is already shown.
        btnDelete.setVisibility(isBitmapSelected ? View.VISIBLE : View.GONE);
    }

    private void openImagePicker(boolean isCamera) {
        // The frame is hidden before the picker starts, so Continue is visible again on return.
        frameAttachment.setVisibility(View.GONE);
        btnContiune.setVisibility(View.VISIBLE);
        MultiImageSelector.create().single().showCamera(isCamera).showPreview(false).start(this, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored; since the picker runs in single
        // mode, only the first returned path is used.
        if (resultCode == RESULT_OK && requestCode == REQUEST_IMAGE) {
            List<String> path = data.getStringArrayListExtra("select_result");
            file = new File(path.get(0));
            // file is set at once, but isBitmapSelected only flips in onSuccess after the image is
            // drawn.
            Picasso.with(this).load(file).centerCrop().fit().into(imgProfile, new Callback() {
                @Override public void onSuccess() { isBitmapSelected = true; }
                @Override public void onError() { Timber.d("LoginProfileActivity.onError"); }
            });
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The file path and selected flag survive recreation, and a picked photo is shown again.
        // A missing key leaves file unchanged.
        if (savedInstanceState.getString("file_path") != null) {
            file = new File(savedInstanceState.getString("file_path"));
            isBitmapSelected = savedInstanceState.getBoolean("bitmap_selected");
            if (isBitmapSelected) Picasso.with(this).load(file).centerCrop().fit().into(imgProfile);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing is written when no file was picked, so onRestoreInstanceState finds no path and
        // keeps its defaults.
        if (file != null) {
            outState.putString("file_path", file.getAbsolutePath());
            outState.putBoolean("bitmap_selected", isBitmapSelected);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * A non-empty cached phone number selects the phone-based calls, otherwise the Facebook token
     * is used; for example, a loaded photo with an empty number leads to facebookWithImage.
     */
    private void checkNull() {
        if (isBitmapSelected){
            if (!msisdn.isEmpty())
                mPresenter.updateProfileWithImage(msisdn, validationCode, file, nickname, selectedGender, selectedDate);
            else
                mPresenter.facebookWithImage(facebookToken, file, nickname, selectedGender, selectedDate);
        }else{
            if (!msisdn.isEmpty())
                mPresenter.updateProfile(msisdn, validationCode, nickname, selectedGender, selectedDate);
            else
                mPresenter.facebook(facebookToken, nickname, selectedGender, selectedDate);
        }
    }

    @Override
    public void openSplash() {
        // Finishes the earlier profile screen through its static reference, then clears every
        // cached value before returning to the splash screen.
        if (LoginBasicProfile.sLoginBasic != null) LoginBasicProfile.sLoginBasic.finish();
        CacheUtility.clearAll(getApplicationContext());
        startActivity(new Intent(getApplicationContext(), SplashActivity.class));
        finish();
    }

    @Override
    public void openMain() {
        // The earlier profile screen is finished as well, so Back from the main screen does not
        // reach the sign-up flow.
        if (LoginBasicProfile.sLoginBasic != null) LoginBasicProfile.sLoginBasic.finish();
        Intent in = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(in);
        finish();
    }
}
