/*
 * Records a lock pattern by asking for it twice on a PatternView. The detection listener stores
 * the first pattern in tempPatternString and clears the grid after a 250 ms WaitClass delay. A
 * matching second pattern is saved with the pattern lock type and the screen closes. A mismatch
 * turns the path red, disables the grid and shows txtBottom, whose click calls restartPattern to
 * return to the first step. count and tempPatternString carry the state between the two attempts.
 */
package com.galveto.lgbtmessenger.ui.settings_activities;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.data.pref.LockType;
import com.galveto.lgbtmessenger.ui.base.BaseActivity;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;
import com.galveto.lgbtmessenger.ui.zcustom.patternview.PatternView;

public class LockPatternActivity extends BaseActivity {

    private HelveticaTextView txtHeader, txtBottom;
    private PatternView patternView;

    private String tempPatternString;
    /**
     * count 0 means the next pattern is the first entry; count 1 means it is the confirmation.
     */
    private byte count = 0;

    @Override
    protected void setUpDependency() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_lock_pattern);
        super.onCreate(savedInstanceState);

        setCustomActionBar(true, getString(R.string.pattern));

        patternView = findViewById(R.id.patternView);
        txtHeader = findViewById(R.id.txtHeader);
        txtBottom = findViewById(R.id.txtBottom);

        txtBottom.setOnClickListener(view -> restartPattern());

        patternView.setTactileFeedbackEnabled(false);
        clearPattern();

        patternView.setOnPatternDetectedListener(() -> {

            // Example: the first pattern is stored as tempPatternString. On the second, an equal
            // string saves and closes, and a different string falls to the error branch.
            if (count == 0) {
                tempPatternString = patternView.getPatternString();
                count++;
                txtHeader.setText(getString(R.string.pattern_again));
                new WaitClass().execute();
            } else if (tempPatternString.equals(patternView.getPatternString())) {
                // desenler eslesdi kaydediyoz
                patternView.setPathColor(Color.GREEN);
                patternView.setSelectedBitmap(R.drawable.imza3);
                new WaitClass().execute();

                // cache de kaydediyoz
                CacheUtility.setLockPattern(getApplicationContext(), patternView.getPatternString());
                onError(getString(R.string.pattern_added));
                CacheUtility.setDefaultLockType(getApplicationContext(), LockType.pattern);
                finish();

            } else {
                // hataliyaz
                patternView.setPathColor(Color.RED);
                patternView.setSelectedBitmap(R.drawable.imza2);
                txtHeader.setText(getString(R.string.pattern_error));
                txtBottom.setVisibility(View.VISIBLE);
                // A disabled view accepts no more patterns, so after an error nothing reaches this
                // listener until restartPattern re-enables it.
                patternView.setEnabled(false);
            }
        });
    }

    /**
     * Restores the white colours and the imza1 bitmaps as well as clearing the path, which undoes
     * the green or red state set by the listener.
     */
    protected void clearPattern() {
        patternView.setPathColor(Color.WHITE);
        patternView.setCircleColor(Color.WHITE);
        patternView.setDefaultBitmap(R.drawable.imza1);
        patternView.setSelectedBitmap(R.drawable.imza1);
        patternView.clearPattern();
    }

    /**
     * Setting count back to 0 and emptying tempPatternString makes the next pattern a fresh first
     * entry.
     */
    protected void restartPattern() {
        clearPattern();

        tempPatternString = "";
        patternView.setEnabled(true);
        count = 0;
        txtHeader.setText(getString(R.string.input_pattern));
        txtBottom.setVisibility(View.GONE);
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
     * Sleeps 250 ms off the main thread, then clears the grid on the main thread so the drawn
     * pattern stays visible briefly.
     */
    private class WaitClass extends AsyncTask<String, String, String> {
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
            clearPattern();
        }
    }
}
