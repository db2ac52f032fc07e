/*
 * Collects a nickname, a birth date and one of four gender choices, prefills the name and date
 * from values read through CacheUtility, and passes them on to LoginProfileActivity. onCreate
 * binds the views and then wires the listeners. The radio group stores a numeric gender code, the
 * date label opens setDateTimeField, and the continue button runs cheakNull. setDateTimeField and
 * the radio listener write selectedDate and selectedGender. cheakNull reads them to decide between
 * starting the next screen and marking the missing fields in red with a shake.
 */
package com.galveto.lgbtmessenger.ui.login_profile;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.ui.base.BaseActivity;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaButton;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaEditText;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;
import com.galveto.lgbtmessenger.util.animation.ShakeAnimation;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class LoginBasicProfile extends BaseActivity {
    /**
     * Set to the running instance in onCreate; nothing in this class reads it.
     */
    public static LoginBasicProfile sLoginBasic;

    @BindView(R.id.txtDate)
    HelveticaTextView txtDate;

    @BindView(R.id.btnContiune)
    HelveticaButton btnContiune;

    @BindView(R.id.edtName)
    HelveticaEditText edtName;

    @BindView(R.id.txtMissing)
    HelveticaTextView txtMissing;

    @BindView(R.id.radioGroupGender)
    RadioGroup radioGroupGender;



    private DatePickerDialog fromDatePickerDialog;
    /**
     * Label format; without an explicit locale, month names follow the device's default locale.
     */
    private SimpleDateFormat dateFormatter = new SimpleDateFormat(
            "dd MMMM yyyy");

    /**
     * Locale.US keeps the numeric form stable whatever the device language; this is the form
     * stored in selectedDate.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private String msisdn;
    private String validationCode;
    /**
     * Empty until a date is picked or a cached birthday is loaded; it is sent unchanged to the
     * next screen.
     */
    private String selectedDate = "";
    /**
     * 0 means no gender chosen yet; cheakNull will not continue while it stays 0.
     */
    private byte selectedGender = 0;


    @Override
    protected void setUpDependency() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate; from API 19 this flag lets the layout extend past the screen
        // limits, such as under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        super.onCreate(savedInstanceState);

        sLoginBasic = LoginBasicProfile.this;
        setContentView(R.layout.activity_login_basic_profile);
        // Must follow setContentView, because the bindings look up views in the inflated layout;
        // the returned Unbinder is handed to the base class.
        this.setUnBinder(ButterKnife.bind(this));


        msisdn = CacheUtility.getCacheMsisdn(getApplicationContext());
        validationCode = CacheUtility.getCacheMsisdnCode(getApplicationContext());


        // A non-empty cached birthday is shown as is. The label's text is what cheakNull checks,
        // so this passes the date check without opening the picker.
        selectedDate = CacheUtility.getFacebookBirthday(getApplicationContext());
        edtName.setText(CacheUtility.getFacebookName(getApplicationContext()));

        if (!selectedDate.isEmpty()) {
            txtDate.setText(selectedDate);
        }


        getSupportActionBar().hide();

        // Maps each radio button id to a fixed code; any other id leaves the previous code in
        // place.
        radioGroupGender.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.p_l:
                    selectedGender = 3;
                    break;
                case R.id.p_g:
                    selectedGender = 4;
                    break;
                case R.id.p_b:
                    selectedGender = 5;
                    break;
                case R.id.p_t:
                    selectedGender = 6;
                    break;
                default:
                    break;

            }
        });


        btnContiune.setOnClickListener(v ->
                cheakNull());


        edtName.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Editing the name hides the missing-field label and resets the hint from the red
                // error colour that cheakNull may have set.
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

        edtName.setOnClickListener(view -> {
            txtMissing.setVisibility(View.GONE);
            edtName.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.loginTextColor));
            txtDate.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.loginTextColor));


        });

        txtDate.setOnClickListener(v -> {
            setDateTimeField();
            txtDate.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.loginTextColor));
            edtName.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.loginTextColor));
        });
    }

    // Shows a birth date picker limited to dates at least 18 years ago.
    private void setDateTimeField() {
        // The picker opens on the date exactly 18 years before today, the same date used below as
        // the upper bound.
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, (DatePicker picker, int year, int monthOfYear, int dayOfMonth) -> {
            Calendar newDate = Calendar.getInstance();
            // monthOfYear from the picker is zero-based, the same base Calendar.set uses, so it is
            // passed without adjustment.
            newDate.set(year, monthOfYear, dayOfMonth);

            txtDate.setText(dateFormatter.format(newDate.getTime()));


            // The same picked date is kept in numeric yyyy-MM-dd form for the next screen, while
            // the label shows the long form.
            selectedDate = simpleDateFormat.format(newDate.getTime());

        }, newCalendar.get(Calendar.YEAR) - 18, newCalendar.get(Calendar.MONTH), newCalendar
                .get(Calendar.DAY_OF_MONTH));
        fromDatePickerDialog.show();

        Calendar maxDateCalendar = Calendar.getInstance();
        maxDateCalendar.set(newCalendar.get(Calendar.YEAR) - 18, newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        // Applied after show; it stops the picker from choosing any day later than 18 years ago.
        fromDatePickerDialog.getDatePicker().setMaxDate(maxDateCalendar.getTimeInMillis());


    }


    /**
     * Checks in order: raw length, then trimmed content, then all three fields together. For
     * example, three spaces pass the length test (3 is not below 3) but trim to empty, so the
     * second branch shows the error and clears the field.
     */
    private void cheakNull() {
        if (edtName.getText().toString().length() < 3) {
            edtName.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
            new ShakeAnimation(edtName).setShakeDistance(10).setDuration(100).animate();

            Toast.makeText(getApplicationContext(), getString(R.string.nickname_invalid), Toast.LENGTH_SHORT).show();

        } else {

            // The trimmed value, not the raw text, is what gets sent.
            String nickname = edtName.getText().toString().trim();

            if (nickname.isEmpty()) {
                edtName.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
                new ShakeAnimation(edtName).setShakeDistance(10).setDuration(100).animate();

                Toast.makeText(getApplicationContext(), getString(R.string.nickname_invalid), Toast.LENGTH_SHORT).show();
                edtName.setText("");

            } else if ((!edtName.getText().toString().isEmpty()) && (!txtDate.getText().toString().isEmpty()) && (selectedGender != 0)
            ) {

                // Reached only when the name, the date label and the gender are all set; the
                // extras carry the trimmed nickname, the gender code as a byte and the date
                // string.
                Intent in = new Intent(this, LoginProfileActivity.class);
                in.putExtra("nickname", nickname);
                in.putExtra("selectedGender", selectedGender);
                in.putExtra("selectedDate", selectedDate);
                startActivity(in);

            } else {
                // Each missing field is flagged on its own, so several can shake at once; the
                // gender group only shakes because it has no hint colour to change.
                if (edtName.getText().toString().isEmpty()) {
                    edtName.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
                    new ShakeAnimation(edtName).setShakeDistance(10).setDuration(100).animate();
                }

                if (txtDate.getText().toString().isEmpty()) {
                    txtDate.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
                    new ShakeAnimation(txtDate).setShakeDistance(10).setDuration(100).animate();
                }

                if (selectedGender == 0) {
                    new ShakeAnimation(radioGroupGender).setShakeDistance(10).setDuration(100).animate();
                }

            }


        }
    }


}
