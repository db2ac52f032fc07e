/*
 * A frame layout whose lock icon, when tapped, opens the unlock method stored as the default lock
 * type. That method is a four-digit code field, a fingerprint scan or a drawn pattern, and any
 * other stored value sends the user to LockChooseActivity. isOpen records whether the options are
 * showing, so a second tap closes them through clearViews. A correct code or pattern, or a
 * fingerprint match, goes through success, which calls the listener from addLockListener, so that
 * listener must be set before any unlock. A wrong code or pattern starts a short AsyncTask pause,
 * after which the input is reset.
 */
package com.galveto.lgbtmessenger.ui.zcustom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.app.AppData;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.data.pref.LockType;
import com.galveto.lgbtmessenger.ui.settings_activities.LockChooseActivity;
import com.galveto.lgbtmessenger.ui.zcustom.patternview.PatternView;
import com.galveto.lgbtmessenger.util.AndroidUtil;
import com.galveto.lgbtmessenger.util.LockListener;
import com.galveto.lgbtmessenger.util.animation.ShakeAnimation;
import com.multidots.fingerprintauth.FingerPrintAuthCallback;
import com.multidots.fingerprintauth.FingerPrintAuthHelper;

public class MyFrameLayout extends FrameLayout implements FingerPrintAuthCallback {
    private ImageView imgFrameLock;
    private LinearLayout linearPattern;
    private LinearLayout linearFingerPrint;
    private LinearLayout linearOptionMain;
    private LinearLayout linearCode;
    private PatternView patternView;
    private PassWordView edtPassWord;
    private LockListener listener;
    /**
     * True from prepareOptions until clearViews; the icon's click handler uses it to toggle
     * between the two.
     */
    private boolean isOpen;
    private InputMethodManager imm;
    /**
     * Applied to linearOptionMain only for code lock, and only when nonzero. With 0, that layout's
     * weight stays as inflated.
     */
    private float weight = 0;
    /**
     * When above 0, the icon's margins are rewritten on every open and close; with 0, they stay as
     * inflated.
     */
    private int margin=0;
    Context context;
    /**
     * Created anew on each fingerprint open and stopped in clearViews; it stays null until the
     * first fingerprint open.
     */
    private FingerPrintAuthHelper mFingerPrintAuthHelper;

    /**
     * This is the only constructor that sets weight and margin; the others leave both at 0.
     */
    public MyFrameLayout(Context context, float weight, int margin) {
        super(context);
        this.weight = weight;
        this.margin = margin;
        this.context=context;
        initView();
    }

    public MyFrameLayout(@NonNull Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public MyFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    public MyFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView();
    }
    private void initView(){
        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Refreshes the shared lock-type value so that other code reading AppData sees the stored
        // setting.
        AppData.sLockType= CacheUtility.getDefaultLockType(getContext());
        // Inflating with a null root means the layout's root parameters from XML are not applied
        // when addView attaches it.
        View view=inflate(getContext(), R.layout.lock_options,null);
        addView(view);
        imgFrameLock=findViewById(R.id.imgFrameLock);
        linearPattern=findViewById(R.id.linearPattern);
        linearFingerPrint=findViewById(R.id.linearFingerPrint);
        linearOptionMain=findViewById(R.id.linearOptionMain);
        linearCode=findViewById(R.id.linearCode);
        patternView= findViewById(R.id.patternView);
        edtPassWord=findViewById(R.id.edtPassWord);
        patternView.setTactileFeedbackEnabled(false);
        clearPattern();

        edtPassWord.setShadowPasswords(false);
        edtPassWord.setPwdInputViewType(PassWordView.ViewType.UNDERLINE);
        edtPassWord.setUnderLineColor(ContextCompat.getColor(getContext(),R.color.colorMain));
        edtPassWord.setNumTextColor(ContextCompat.getColor(getContext(),R.color.colorMain));
        edtPassWord.setTextColor(ContextCompat.getColor(getContext(),android.R.color.transparent));
        edtPassWord.setBgColor(android.R.color.transparent);
        edtPassWord.setRadiusBg(-1);
        // The view starts closed, with every option panel hidden.
        clearViews();
        imgFrameLock.setOnClickListener((clickedView)->{
            if(isOpen){
                clearViews();
            }else {
                prepareOptions();
            }
        });
        edtPassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable str) {
                // The code is checked only when exactly four characters are present. If the stored
                // code is "1234", typing "1234" unlocks, while "1235" runs TimerCode, which clears
                // the field after 300ms. The resulting empty text fires this method again, but the
                // length is 0 and nothing happens.
                if(str.length()==4){
                    if(CacheUtility.getLockCode(getContext()).equals(str.toString())){
                        success();
                    }else {
                        new TimerCode().execute();
                    }
                }
            }
        });

        patternView.setOnPatternDetectedListener(()->{
         if(CacheUtility.getLockPattern(getContext()).equals(patternView.getPatternString())){
                success();
         }else {
             // After a wrong pattern, the red path and the other bitmap mark the error. Disabling
             // the view blocks drawing until Timer calls clearPattern 250ms later.
             patternView.setPathColor(Color.RED);
             patternView.setSelectedBitmap(R.drawable.imza2);
             patternView.setEnabled(false);
             new Timer().execute();
         }
        });
    }
    /**
     * Closes every panel, stops fingerprint listening and hides the keyboard. With a margin set,
     * it gives the icon a 50dp bottom margin.
     */
    private void clearViews(){
        linearOptionMain.setVisibility(GONE);
        linearCode.setVisibility(GONE);
        linearFingerPrint.setVisibility(GONE);
        linearPattern.setVisibility(GONE);
        if(mFingerPrintAuthHelper!=null){
            mFingerPrintAuthHelper.stopAuth();
        }

        isOpen=false;
        imm.hideSoftInputFromWindow(MyFrameLayout.this.getWindowToken(), 0);
       if(margin>0){
           LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
           layoutParams.setMargins((int)AndroidUtil.convertDpToPixel(10,context),0,(int) AndroidUtil.convertDpToPixel(10,context),(int)AndroidUtil.convertDpToPixel(50,context));
           imgFrameLock.setLayoutParams(layoutParams);
       }
    }
    /**
     * Opening sets a 5dp bottom margin, against 50dp when closed. It re-reads the lock type, so a
     * change made in settings takes effect on the next open. Each branch compares the stored
     * string with an enum constant's name.
     */
    private void prepareOptions(){
        if(margin>0){
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins((int)AndroidUtil.convertDpToPixel(10,context),0,(int) AndroidUtil.convertDpToPixel(10,context),(int)AndroidUtil.convertDpToPixel(5,context));
            imgFrameLock.setLayoutParams(layoutParams);
        }
        AppData.sLockType= CacheUtility.getDefaultLockType(getContext());
        linearOptionMain.setVisibility(VISIBLE);
        isOpen=true;
        if(AppData.sLockType.equals(LockType.code.toString())){
            // The code field needs the keyboard, so it is forced open here. clearViews and success
            // hide it again.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            if(weight!=0){
                LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) linearOptionMain.getLayoutParams();
                params.weight=weight;
                linearOptionMain.setLayoutParams(params);
            }
            edtPassWord.requestFocus();
            linearCode.setVisibility(VISIBLE);
        } else if(AppData.sLockType.equals(LockType.fingerPrint.toString())){
            linearFingerPrint.setVisibility(VISIBLE);
            // Passing this view as the callback routes a match to onAuthSuccess.
            mFingerPrintAuthHelper = FingerPrintAuthHelper.getHelper(getContext(), this);
            mFingerPrintAuthHelper.startAuth();
        }
        else if(AppData.sLockType.equals(LockType.pattern.toString())){
            linearPattern.setVisibility(VISIBLE);
        } else {
            // For an unrecognised or unset lock type, the view closes itself and opens the screen
            // where a lock type is chosen.
            clearViews();
            getContext().startActivity(new Intent(getContext(), LockChooseActivity.class));
        }
    }
    public void addLockListener(LockListener listener){
        this.listener=listener;
    }
    public ImageView getImgFrameLock() {
        return imgFrameLock;
    }

    /**
     * Restores the white path and circles and the default bitmaps, then re-enables input and wipes
     * any drawn pattern.
     */
    private void clearPattern(){
        patternView.setPathColor(Color.WHITE);
        patternView.setCircleColor(Color.WHITE);
        patternView.setDefaultBitmap(R.drawable.imza1);
        patternView.setSelectedBitmap(R.drawable.imza1);
        patternView.setEnabled(true);
        patternView.clearPattern();
    }
    /**
     * The three unavailability callbacks below leave the view as it is, with the fingerprint panel
     * still showing.
     */
    @Override
    public void onNoFingerPrintHardwareFound() {

    }

    @Override
    public void onNoFingerPrintRegistered() {

    }

    @Override
    public void onBelowMarshmallow() {

    }
    /**
     * Hides the icon and the keyboard before notifying. The listener must have been set through
     * addLockListener.
     */
    private void success(){
        imgFrameLock.setVisibility(GONE);
        imm.hideSoftInputFromWindow(MyFrameLayout.this.getWindowToken(), 0);
        listener.onSucces();
    }
    @Override
    public void onAuthSuccess(FingerprintManager.CryptoObject cryptoObject) {
        success();
    }

    @Override
    public void onAuthFailed(int errorCode, String errorMessage) {
        switch (errorCode) {
            default:
                break;
        }
    }


     /**
      * Sleeps 250ms on a background thread, then resets the pattern in onPostExecute on the UI
      * thread.
      */
     private class Timer extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected void onPostExecute(Void aVoid) {
           clearPattern();
            super.onPostExecute(aVoid);
        }
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
    /**
     * Sleeps 300ms in the background, then shakes the code field 10 units over 100ms and empties
     * it for the next attempt.
     */
    private class TimerCode extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            new ShakeAnimation(edtPassWord).setShakeDistance(10)
                    .setDuration(100)
                    .animate();
            edtPassWord.setText("");

        }
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
