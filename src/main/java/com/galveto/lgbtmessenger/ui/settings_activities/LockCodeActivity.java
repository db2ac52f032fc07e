/*
 * Sets up a four-character lock code by asking for it twice. A TextWatcher on the PassWordView
 * acts only when the text reaches four characters. On the first entry it stores the code in
 * tempCode and clears the field. On the second entry it either saves the code together with the
 * code lock type and closes, or shakes the field, shows an error and resets to the first step.
 * Each step runs in a small AsyncTask that sleeps off the main thread and then updates the views
 * in onPostExecute, so the last character stays visible briefly before the field changes.
 */
package com.galveto.lgbtmessenger.ui.settings_activities;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.data.pref.LockType;
import com.galveto.lgbtmessenger.ui.base.BaseActivity;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;
import com.galveto.lgbtmessenger.ui.zcustom.PassWordView;
import com.galveto.lgbtmessenger.util.animation.ShakeAnimation;

public class LockCodeActivity extends BaseActivity {

    private HelveticaTextView txtHeader;
    private PassWordView passWordView;

    /**
     * count is 0 while waiting for the first entry and 1 while waiting for the confirmation;
     * tempCode is compared only once count is non-zero.
     */
    private byte count = 0;
    private String tempCode;

    @Override
    protected void setUpDependency() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_code);
        initActivity();
        setCustomActionBar(true, getString(R.string.code));
    }

    public void initActivity() {
        txtHeader = findViewById(R.id.txtHeader);
        passWordView = findViewById(R.id.edtPassWord);
        passWordView.setBgColor(ContextCompat.getColor(this, android.R.color.transparent));
        passWordView.setShadowPasswords(false);
        passWordView.setPwdInputViewType(PassWordView.ViewType.UNDERLINE);
        passWordView.setUnderLineColor(Color.BLACK);
        passWordView.setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
        passWordView.setRadiusBg(-1);

        passWordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int changed, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int changed) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Any other length is ignored, including the drop to zero when a step clears the
                // field with setText(""), so clearing never re-enters the branches below.
                if (editable.length() == 4) {

                    if (count == 0) {

                        new WaitTrueClass(editable).execute();

                    } else if (tempCode.equals(editable.toString())) {

                        // Example: a first entry of 1234 becomes tempCode; typing 1234 again saves
                        // it, while typing 1243 goes to the mismatch branch.
                        new WaitFinish(editable).execute();

                    } else {

                        // After the shake (distance 10, duration 100) and the error text,
                        // WaitClass resets count and tempCode, so the user must enter both codes
                        // again.
                        new ShakeAnimation(passWordView).setShakeDistance(10).setDuration(100).animate();
                        txtHeader.setText(getString(R.string.input_password_error));
                        new WaitClass().execute();
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Keeps the Editable and reads its text only in onPostExecute after the 250 ms sleep, so
     * tempCode gets whatever the field holds at that moment, just before it is cleared.
     */
    private class WaitTrueClass extends AsyncTask<String, String, String> {
        Editable editable;

        public WaitTrueClass(Editable editable) {
            this.editable = editable;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            tempCode = editable.toString();
            txtHeader.setText(getString(R.string.input_password_again));
            passWordView.setText("");
            count++;

        }
    }

    private class WaitFinish extends AsyncTask<String, String, String> {
        Editable editable;

        public WaitFinish(Editable editable) {
            this.editable = editable;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {

            // cache de kaydet
            CacheUtility.setLockCode(getApplicationContext(), editable.toString());
            CacheUtility.setDefaultLockType(getApplicationContext(), LockType.code);

            finish();
        }
    }

    /**
     * Waits 500 ms, twice as long as the other steps, so the shake and error text stay visible
     * before the reset.
     */
    private class WaitClass extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            txtHeader.setText(getString(R.string.input_password));
            passWordView.setText("");
            count = 0;
            tempCode = "";
        }
    }
}
