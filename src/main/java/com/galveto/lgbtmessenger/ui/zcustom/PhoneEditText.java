package com.galveto.lgbtmessenger.ui.zcustom;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

/**
 * Phone number field that, once text parses as a valid number, rewrites it in national format, or
 * in international format when its country code is not the locale's. getIsValid reflects the last
 * check.
 */
public class PhoneEditText extends EditText {

    protected String CustomLocale = "";
    protected String ResultingLocale = "";
    protected PhoneNumberUtil PhoneUtil = PhoneNumberUtil.getInstance();
    protected Boolean IsValid = false;

    public PhoneEditText(Context context) {
        super(context);
        init(context);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public Boolean getIsValid() {
        return IsValid;
    }

    private void init(Context context) {
        setCustomTypeFace(context);
        addTextChangedListener(new PhoneEditText.CustomTextWatcher(this));
    }

    private void setCustomTypeFace(Context context) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + "HelveticaNeueLTPro-Lt.otf");
        setTypeface(tf);
    }


    /**
     * The locale is the default region passed to libphonenumber. Until it is set it stays empty,
     * and then only numbers starting with '+' can parse.
     */
    public void setCustomLocale(String customLocale) {
        CustomLocale = customLocale;
        ResultingLocale = new String(CustomLocale);
    }


    /**
     * Returns "" for empty, unparseable or invalid input, else the E.164 form. It also refreshes
     * IsValid as a side effect.
     */
    public String getE164() {
        String result = "";
        IsValid = false;
        String rawPhoneNumber = getText().toString();
        if (rawPhoneNumber.isEmpty()) {
            //clearing, this is normall/
            result = "";
        } else {
            Phonenumber.PhoneNumber phNumber;
            try {
                phNumber = PhoneUtil.parse(rawPhoneNumber, ResultingLocale);
            } catch (NumberParseException e) {
                return result;
            }
            IsValid = PhoneUtil.isValidNumber(phNumber);
            if (IsValid) {
                result = PhoneUtil.format(phNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
            }
        }
        return result;
    }

    private class CustomTextWatcher implements TextWatcher {
        private EditText mEditText;

        public CustomTextWatcher(EditText e) {
            mEditText = e;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            IsValid = false;
            String rawPhoneNumber = s.toString();
            if (rawPhoneNumber.isEmpty()) {
                //clearing, this is normall/

            } else {
                Phonenumber.PhoneNumber phNumber;
                try {
                    phNumber = PhoneUtil.parse(rawPhoneNumber, ResultingLocale);
                } catch (NumberParseException e) {
                    return;
                }
                IsValid = PhoneUtil.isValidNumber(phNumber);
                if (IsValid) {
                    // A number of another country (or with no locale set) keeps its country code,
                    // so it parses back to the same number with the locale.
                    String phNumberNationalFormat = PhoneUtil.format(phNumber, phNumber.getCountryCode() == PhoneUtil.getCountryCodeForRegion(ResultingLocale)
                            ? PhoneNumberUtil.PhoneNumberFormat.NATIONAL : PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                    // setText re-enters this watcher, but the new text then equals its own
                    // format, so the rewrite stops after one pass.
                    if (!phNumberNationalFormat.equals(rawPhoneNumber)) {
                        mEditText.setText(phNumberNationalFormat);
                        // Keeps the cursor at the end after the text is replaced.
                        mEditText.setSelection(mEditText.getText().length());
                    }
                }

            }
        }
    }
}
