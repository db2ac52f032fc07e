/*
 * Shows a full-screen lock screen that the user can leave only by unlocking, since back is
 * ignored. The lock listener on the frame layout shows the lock image when a lock is reported. On
 * success it records the unlock, finishes with RESULT_OK and clears the cached blur flag. That
 * flag is written on each resume and again on destroy, so it stays true unless onSucces ran first.
 * onResume also reloads the saved lock type into AppData.
 */
package com.galveto.lgbtmessenger.ui.matrix;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.app.AppData;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.ui.base.BaseActivity;
import com.galveto.lgbtmessenger.ui.zcustom.MyFrameLayout;
import com.galveto.lgbtmessenger.util.LockListener;

public class MatrixActivity extends BaseActivity {

    private MyFrameLayout myFrame;
    private boolean blurred =true;
    private ImageView imgLock;
    @Override
    protected void setUpDependency() {

    }
    @Override
    public void onBackPressed() {
        // Back navigation is disabled while the lock screen is shown.
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title and fullscreen window requests come before setContentView, as window features
        // must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_matrix);
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();
            myFrame = findViewById(R.id.myFrameLayout);
            imgLock = findViewById(R.id.imgFrameLock);

        myFrame.addLockListener(new LockListener() {
            @Override
            public void onLocked() {
                imgLock.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSucces() {
                // Cleared first so the onDestroy that follows finish writes false too, not the
                // initial true.
                blurred=false;
                setResult(Activity.RESULT_OK);
                CacheUtility.setBlur(getApplicationContext(),false);
                finish();
            }
        });



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CacheUtility.setBlur(this, blurred);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppData.sLockType = CacheUtility.getDefaultLockType(getApplicationContext());
        CacheUtility.setBlur(this, blurred);
    }

    @Override
    protected void onPause() {
        super.onPause();


    }

}
