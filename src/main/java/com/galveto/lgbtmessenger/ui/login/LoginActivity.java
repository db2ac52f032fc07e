/*
 * Login screen where the user picks a country and enters a phone number to request a verification
 * code. On creation it sets the wide-window flag, clears cached data, registers itself in
 * AppData.LOGIN_ACTIVITY and asks the presenter for the country list. The list arrives through
 * setCountrySpinnerData, which fills the spinner and preselects the country for AppData.COUNTRY.
 * The send button passes the E.164 number and the selected country's id to registerService. The
 * invalidPhoneNumber and openValidationActivity callbacks react to that request, and the latter
 * reads the values saved at click time.
 */
package com.galveto.lgbtmessenger.ui.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.app.AppData;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.data.sqlite.CountryDB;
import com.galveto.lgbtmessenger.ui.base.BaseActivity;
import com.galveto.lgbtmessenger.ui.login_validation.LoginValidationActivity;
import com.galveto.lgbtmessenger.ui.terms.TermsActivity;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaButton;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;
import com.galveto.lgbtmessenger.ui.zcustom.PhoneEditText;
import com.galveto.lgbtmessenger.util.AndroidUtil;
import com.galveto.lgbtmessenger.util.animation.ShakeAnimation;

import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.inject.Inject;

public class LoginActivity extends BaseActivity implements LoginMvpView {
    @Inject
    LoginMvpPresenter<LoginMvpView> mPresenter;

    /**
     * Empty until setCountrySpinnerData runs. The send button ignores clicks while it is empty,
     * because the spinner has no selection yet.
     */
    ArrayList<String> countryNameList = new ArrayList<>();

    @BindView(R.id.spnCountry)
    Spinner mSpnCountry;
    @BindView(R.id.txtCountryCode)
    HelveticaTextView mTxtCountryCode;
    @BindView(R.id.edtPhoneNumber)
    PhoneEditText mEdtPhoneNumber;
    @BindView(R.id.btnSendCode)
    HelveticaButton mBtnSendCode;
    @BindView(R.id.txtTerms)
    HelveticaTextView mTxtTerms;

    /**
     * Both are set on each send click and read later by openValidationActivity, so they hold the
     * last submitted values.
     */
    private String msisdn;
    private String countryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On KitKat and newer, the window is allowed to extend past the screen bounds, so the
        // layout can draw under the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        // Static handle to the live login screen. onDestroy resets it to null.
        AppData.LOGIN_ACTIVITY = this;

        // Cached data is cleared through CacheUtility each time this screen is created.
        CacheUtility.clearAll(getApplicationContext());

        mPresenter.getCountryList();

        mTxtTerms.setOnClickListener(view -> startActivity(TermsActivity.class));

        mSpnCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Both lookups key CountryDB by the displayed country name. The code label gets a
                // leading plus sign, and the phone field gets that country's language code.
                mTxtCountryCode.setText("+" + CountryDB.getInstance(getApplicationContext()).getPhoneCode(mSpnCountry.getSelectedItem().toString()));
                mEdtPhoneNumber.setCustomLocale(CountryDB.getInstance(getApplicationContext()).getLanguageCode(mSpnCountry.getSelectedItem().toString()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mBtnSendCode.setOnClickListener(view -> {
            // Clicks before the country list arrives do nothing, because getSelectedItem would
            // have no item to return.
            if (!countryNameList.isEmpty()) {
                msisdn = mEdtPhoneNumber.getE164();
                countryId = CountryDB.getInstance(getApplicationContext()).getCountryId(mSpnCountry.getSelectedItem().toString());
                mPresenter.registerService(msisdn, countryId);
            }
        });
    }

    /**
     * onCreate uses the bound views and mPresenter right after super.onCreate. So the content,
     * view binding, injection and attach must all be done here, in this order.
     */
    @Override
    protected void setUpDependency() {
        setContentView(R.layout.activity_login);
        setUnBinder(ButterKnife.bind(this));
        getActivityComponent().inject(this);
        mPresenter.onAttach(this);
    }

    @Override
    public void setCountrySpinnerData(ArrayList<String> countryNameList) {
        // Replacing the list reference is also what lets the send button's non-empty check pass.
        this.countryNameList = countryNameList;

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.activity_login_spinner_item, countryNameList);
        adapter.setDropDownViewResource(R.layout.activity_login_spinner_dropdown_item);
        mSpnCountry.setAdapter(adapter);
        String name = CountryDB.getInstance(getApplicationContext()).getName(AppData.COUNTRY);
        // Preselects the country whose name CountryDB returns for the AppData.COUNTRY code, then
        // shows that country's phone code straight away.
        mSpnCountry.setSelection(adapter.getPosition(name));
        mTxtCountryCode.setText("+" + CountryDB.getInstance(getApplicationContext()).getPhoneCode(mSpnCountry.getSelectedItem().toString()));

        try {
            // Reaches the spinner's private mPopup field by reflection to cap the dropdown at 300
            // dp. If the field is missing or of another type, the catch leaves the default height.
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            ListPopupWindow popupWindow = (ListPopupWindow) popup.get(mSpnCountry);
            popupWindow.setHeight((int) AndroidUtil.convertDpToPixel(300, getApplicationContext()));
        } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
            // silently fail...
        }
    }

    @Override
    public void invalidPhoneNumber() {
        // The keyboard is hidden only when some view has focus. Then the phone field shakes, with
        // distance 10 and duration 100, to flag the rejected number.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        new ShakeAnimation(mEdtPhoneNumber)
                .setShakeDistance(10)
                .setDuration(100)
                .animate();
    }

    @Override
    public void openValidationActivity() {
        // Passes the values saved on the last send click. The extra named countryCode carries the
        // country id from CountryDB.
        Intent intent = new Intent(this, LoginValidationActivity.class);
        intent.putExtra("msisdn", msisdn);
        intent.putExtra("countryCode", countryId);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle after the base teardown, so AppData does not keep a destroyed
        // activity.
        AppData.LOGIN_ACTIVITY = null;
    }
}
