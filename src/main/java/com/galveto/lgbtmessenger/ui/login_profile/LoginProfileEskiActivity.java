/*
 * Collects a nickname, birth date, gender code and optional profile photo, then hands them to the
 * presenter together with the cached phone number and verification code to update the profile.
 * onCreate wires the listeners. The photo flow runs from the add-photo tap through a permission
 * check, the attachment sheet and the image picker to onActivityResult, where Picasso loads the
 * file into the avatar. State shared across these callbacks lives in fields: file and
 * isBitmapSelected for the photo, selectedDate and selectedGender for the form. cheakNull
 * validates on continue and chooses the with-image or without-image presenter call, and the
 * presenter answers through openMain or openSplash.
 */
package com.galveto.lgbtmessenger.ui.login_profile;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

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
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaEditText;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;
import com.galveto.lgbtmessenger.util.animation.ShakeAnimation;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import me.nereo.multi_image_selector.MultiImageSelector;

import timber.log.Timber;

public class LoginProfileEskiActivity extends BaseActivity implements LoginProfileMvpView {

    /**
     * Filled by LoginProfileEskiActivity_MembersInjector; setUpDependency then attaches this
     * activity to it as its view.
     */
    @Inject
    LoginProfileMvpPresenter<LoginProfileMvpView> mPresenter;

    @BindView(R.id.imgProfile)
    CircleImageView imgProfile;

    @BindView(R.id.edtName)
    HelveticaEditText edtName;

    @BindView(R.id.txtDate)
    HelveticaTextView txtDate;

    @BindView(R.id.btnContiune)
    HelveticaButton btnContiune;

    @BindView(R.id.frameAttachment)
    FrameLayout frameAttachment;

    @BindView(R.id.btnCloseShare)
    HelveticaButton btnCloseShare;

    @BindView(R.id.linearAddPhoto)
    LinearLayout linearAddPhoto;

    @BindView(R.id.btnOpenGallery)
    HelveticaButton btnOpenGallery;

    @BindView(R.id.btnTakePhoto)
    HelveticaButton btnTakePhoto;

    @BindView(R.id.btnDelete)
    HelveticaButton btnDelete;

    @BindView(R.id.radioGroupGender)
    RadioGroup radioGroupGender;

    @BindView(R.id.txtMissing)
    HelveticaTextView txtMissing;

    /**
     * Picked image file: set in onActivityResult, cleared by the delete button, and carried across
     * recreation through the saved instance state bundle.
     */
    private File file;
    /**
     * Set true only after Picasso has shown a picked image. It decides whether delete is offered
     * and whether cheakNull sends the file.
     */
    private boolean isBitmapSelected;
    private String msisdn;
    private String validationCode;

    private DatePickerDialog fromDatePickerDialog;
    /**
     * Display format with a spelled-out month, used for txtDate; the yyyy-MM-dd format below
     * produces the selectedDate string that goes to the presenter.
     */
    private SimpleDateFormat dateFormatter = new SimpleDateFormat("dd MMMM yyyy");
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private String nickname ="";
    private String selectedDate= "";
    /**
     * Zero means no gender chosen and blocks submission in cheakNull; the radio group sets values
     * 3 to 6.
     */
    private byte selectedGender = 0;



    @Override
    protected void setUpDependency() {
        setContentView(R.layout.activity_login_profile);
        setUnBinder(ButterKnife.bind(this));
        mPresenter.onAttach(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // From KitKat on, lets the window layout extend past the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = this.getWindow();
            w.setFlags(android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();


        // Resets the static token shared through TempUser.
        TempUser.USER_TOKEN = "";

        // Phone number and verification code cached by an earlier step are read once here and
        // passed unchanged to either presenter update call.
        msisdn = CacheUtility.getCacheMsisdn(getApplicationContext());
        validationCode = CacheUtility.getCacheMsisdnCode(getApplicationContext());

        // Seeds the form state from the launching intent. A nonzero selectedGender extra satisfies
        // the gender check even if no radio button is tapped.
        nickname = getIntent().getStringExtra("nickname");
        selectedGender = getIntent().getByteExtra("selectedGender",(byte)0);
        selectedDate = getIntent().getStringExtra("selectedDate");


        // Tapping the attachment overlay itself dismisses it.
        frameAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setVisibility(View.GONE);
            }
        });

        // Maps each radio id to its gender code; any other id leaves the previous value in place.
        radioGroupGender.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId){

                    case R.id.p_l :
                        selectedGender = 3;
                        break;

                    case R.id.p_g :
                        selectedGender = 4;
                        break;

                    case R.id.p_b :
                        selectedGender = 5;
                        break;

                    case R.id.p_t :
                        selectedGender = 6;
                        break;
                }
            }
        });


        // On grant the attachment sheet opens; a denial does nothing, so the sheet stays closed.
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {

                openFrameLayout();

            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

            }
        };


        btnCloseShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameAttachment.setVisibility(View.GONE);
            }
        });

        // Restores the placeholder and forgets the file, so the next continue uses updateProfile
        // without an image.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameAttachment.setVisibility(View.GONE);
                isBitmapSelected = false;
                imgProfile.setImageResource(R.mipmap.profile_dummy);
                file = null;
            }
        });


        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openImagePicker(true);
            }
        });

        btnOpenGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openImagePicker(false);
            }
        });

        linearAddPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                edtName.setEnabled(false);
                edtName.setEnabled(true);

                // Runtime permissions exist from Android 6.0; older versions grant them at
                // install, so the sheet opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermission(permissionlistener,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA);

                }else {
                    openFrameLayout();
                }



            }
        });

        btnContiune.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cheakNull();
            }
        });

        // Any edit hides the missing-field message and restores the normal hint colour that
        // cheakNull may have turned red.
        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                txtMissing.setVisibility(View.GONE);
                edtName.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.loginTextColor));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        edtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtMissing.setVisibility(View.GONE);
                edtName.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.loginTextColor));
                txtDate.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.loginTextColor));
            }
        });


        // Opens the birth-date picker and resets both hints to the normal colour.
        txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDateTimeField();
                txtDate.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.loginTextColor));
                edtName.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.loginTextColor));
            }
        });
    }

    private void openFrameLayout() {
        frameAttachment.setVisibility(View.VISIBLE);
        // Delete is offered only while a loaded image is shown.
        btnDelete.setVisibility(isBitmapSelected ? View.VISIBLE : View.GONE);
    }


    private void openImagePicker(boolean showCamera) {
        frameAttachment.setVisibility(View.GONE);
        // Single-image picker without preview; showCamera decides whether a camera option appears.
        // Request code 2302 is matched in onActivityResult.
        MultiImageSelector.create().single().showCamera(showCamera).showPreview(false).start(this, 2302);
    }

    private void setDateTimeField() {
        Calendar newCalendar = Calendar.getInstance();
        // The initial date is today minus 18 years. For example, if today is day D of month M in
        // year Y, the dialog opens on D/M/(Y-18).
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Formats the chosen day twice: once with a spelled-out month for display, and
                // once as yyyy-MM-dd for selectedDate.
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                txtDate.setText(dateFormatter.format(newDate.getTime()));
                selectedDate =  simpleDateFormat.format(newDate.getTime());
}
        }, newCalendar.get(Calendar.YEAR) - 18, newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        fromDatePickerDialog.show();
        // Latest selectable birth date is exactly 18 years ago
        Calendar maxDateCalendar = Calendar.getInstance();
        maxDateCalendar.set(newCalendar.get(Calendar.YEAR) -18, newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        fromDatePickerDialog.getDatePicker().setMaxDate(maxDateCalendar.getTimeInMillis());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Handles only this activity's picker request. The first path in "select_result" becomes
        // file, since the picker was started in single mode.
        if (resultCode == RESULT_OK && requestCode == 2302) {
            List<String> path = data.getStringArrayListExtra("select_result");
            file = new File(path.get(0));
            // isBitmapSelected becomes true only in onSuccess; on failure the load is just logged
            // and the flag keeps its previous value.
            Picasso.with(this).load(file).centerCrop().fit().into(imgProfile, new Callback() {
                @Override
                public void onSuccess() {
                    isBitmapSelected = true;
                }

                @Override
                public void onError() {
                    Timber.d("LoginProfileActivity.onError");
                }
            });
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        // Restores the file reference before the superclass restores view state.
        if (savedInstanceState.getString("file_path") != null) {
            file = new File(savedInstanceState.getString("file_path"));
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the absolute path is stored, under "file_path", which onRestoreInstanceState reads
        // back.
        if (file != null) {
            outState.putString("file_path", file.getAbsolutePath());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Validates in three stages: raw length, trimmed emptiness, then presence of name, date and
     * gender. Only when all pass does it call the presenter, with the trimmed nickname. Each
     * failure turns hints red and shakes the offending view.
     */
    private void cheakNull() {

        // Checks the untrimmed text, so three spaces pass this step and are caught by the trim
        // check below, which also clears the field.
        if (edtName.getText().toString().length() <3){

            edtName.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
            new ShakeAnimation(edtName).setShakeDistance(10).setDuration(100).animate();
            Toast.makeText(getApplicationContext(), getString(R.string.nickname_invalid), Toast.LENGTH_SHORT).show();

        }else {

            // This local shadows the nickname field; the trimmed value is what the presenter
            // receives.
            String nickname = edtName.getText().toString().trim();
            if(nickname.isEmpty()){

                edtName.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
                new ShakeAnimation(edtName).setShakeDistance(10).setDuration(100).animate();
                Toast.makeText(getApplicationContext(), getString(R.string.nickname_invalid), Toast.LENGTH_SHORT).show();
                edtName.setText("");
            }else {

                // Within this class, txtDate text is set only by the date picker callback, which
                // also sets selectedDate.
                if ((!edtName.getText().toString().isEmpty())&&(!txtDate.getText().toString().isEmpty()) && (selectedGender != 0)) {

                    // The file is sent only when its image loaded successfully; otherwise
                    // updateProfile is used even if file is non-null.
                    if (isBitmapSelected) {
                        mPresenter.updateProfileWithImage(msisdn, validationCode, file,nickname,selectedGender, selectedDate);
                    } else {
                        mPresenter.updateProfile(msisdn, validationCode,nickname,selectedGender, selectedDate);
                    }

                }else {

                    // Each missing piece is checked separately, so several views can shake at
                    // once.
                    if (edtName.getText().toString().isEmpty()) {
                        edtName.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
                        new ShakeAnimation(edtName).setShakeDistance(10).setDuration(100).animate();
                    }

                    if (txtDate.getText().toString().isEmpty()) {
                        txtDate.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
                        new ShakeAnimation(txtDate).setShakeDistance(10).setDuration(100).animate();
                    }

                    if (selectedGender == 0){
                        new ShakeAnimation(radioGroupGender).setShakeDistance(10).setDuration(100).animate();
                    }
                }



            }
        }

    }



    /**
     * Presenter-facing view callback: clears all cached values, then restarts at the splash screen
     * and closes this one.
     */
    @Override
    public void openSplash() {
        CacheUtility.clearAll(getApplicationContext());
        startActivity(new Intent(getApplicationContext(), SplashActivity.class));
        finish();
    }

    /**
     * Presenter-facing view callback: opens the main screen and finishes this one, so Back does
     * not return to the profile form.
     */
    @Override
    public void openMain() {
        Intent in = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(in);
        finish();
    }



}
