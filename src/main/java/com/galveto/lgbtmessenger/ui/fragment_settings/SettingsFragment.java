/*
 * Shows the settings screen: it binds its views, sends taps on rows to the matching settings
 * activities, and turns switch toggles into presenter requests. Each switch starts from a static
 * flag in TempUser. The presenter then calls back either a success method, which copies the switch
 * state into that flag, or an error method, which flips the switch back. The presenter is injected
 * and attached in onCreate, before onCreateView wires listeners that call it.
 */
package com.galveto.lgbtmessenger.ui.fragment_settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.data.user.TempUser;
import com.galveto.lgbtmessenger.ui.base.BaseFragment;
import com.galveto.lgbtmessenger.ui.help.HelpActivity;
import com.galveto.lgbtmessenger.ui.main.MainActivity;
import com.galveto.lgbtmessenger.ui.my_profile.MyProfileActivity;
import com.galveto.lgbtmessenger.ui.settings_activities.AutoLockSystemActivity;
import com.galveto.lgbtmessenger.ui.settings_activities.AutoRevokeActivity;
import com.galveto.lgbtmessenger.ui.settings_activities.LockChooseActivity;
import com.galveto.lgbtmessenger.ui.settings_activities.LockTimerActivity;
import com.galveto.lgbtmessenger.ui.start.StartActivity;
import com.galveto.lgbtmessenger.ui.subs.InAppActivity;
import com.galveto.lgbtmessenger.ui.terms.TermsActivity;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;
import com.galveto.lgbtmessenger.ui.zcustom.MyResultSwitch;

import javax.inject.Inject;

public class SettingsFragment extends BaseFragment implements SettingsMvpView,BaseFragment.Callback {
    View mView;
    @BindView(R.id.txtAutoRevoke)
    HelveticaTextView mTxtAutoRevoke;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment as the BaseFragment callback, so the base class can reach
        // onClickStatusChanged to enable or disable the controls.
        setUpCallBack(this);
        // Injection has to come before onAttach, because mPresenter is still null until the
        // component fills it.
        getActivityComponent().inject(this);
        mPresenter.onAttach(this);
    }

    @BindView(R.id.txtProfile)
    HelveticaTextView mTxtProfile;
    @BindView(R.id.txtLockOption)
    HelveticaTextView mTxtLockOption;
    @BindView(R.id.txtMatrix)
    HelveticaTextView mTxtMatrix;
    @BindView(R.id.txtAutoLock)
    HelveticaTextView mTxtAutoLock;
    @BindView(R.id.imgQuestion)
    ImageButton mImgQuestion;
    @BindView(R.id.frameLayout)
    FrameLayout mPrivacyFrameLayout;
    @BindView(R.id.txtHelp)
    HelveticaTextView mTxtHelp;
    @BindView(R.id.swPrivacy)
    MyResultSwitch mSwPrivacyMode;
    @BindView(R.id.swNetwork)
    MyResultSwitch mSwNetwork;
    @BindView(R.id.btnAgreement)
    Button mBtnAgreement;
    @BindView(R.id.btnClose)
    Button mBtnClose;

    @BindView(R.id.swCall)
    MyResultSwitch mSwCall;
    @BindView(R.id.swVideo)
    MyResultSwitch mSwVideo;
    @BindView(R.id.txtPrivacyMessage)
    HelveticaTextView mTxtPrivacyMessage;
    @BindView(R.id.linearKeyPlus)
    LinearLayout mLinearKeyPlus;

    @BindView(R.id.txtLogOut)
    HelveticaTextView mTxtLogOut;

    @BindView(R.id.txtDeleteAccount)
    HelveticaTextView mTxtDeleteAccount;
    @Inject
    SettingsMvpPresenter<SettingsMvpView> mPresenter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_settings,container,false);
        setUnBinder(ButterKnife.bind(this,mView));
        mTxtProfile.setOnClickListener(view -> startActivity(new Intent(getActivity(),MyProfileActivity.class)));
        mTxtLockOption.setOnClickListener(view -> startActivity(new Intent(getActivity(),LockChooseActivity.class).putExtra("from_settings", true)));
        mTxtMatrix.setOnClickListener(view -> startActivity(new Intent(getActivity(),LockTimerActivity.class)));
        mTxtAutoLock.setOnClickListener(view -> startActivity(new Intent(getActivity(),AutoLockSystemActivity.class)));
        // The question button shows the privacy explanation overlay if it is hidden and hides it
        // if it is shown. Tapping the overlay itself, the close button or the agreement button
        // hides it again.
        mImgQuestion.setOnClickListener(view -> mPrivacyFrameLayout.setVisibility(mPrivacyFrameLayout.getVisibility() == View.GONE ? View.VISIBLE:View.GONE));
        mTxtAutoRevoke.setOnClickListener(view -> startActivity(new Intent(getActivity(),AutoRevokeActivity.class)));
        mPrivacyFrameLayout.setOnClickListener(view -> mPrivacyFrameLayout.setVisibility(View.GONE));
        mBtnAgreement.setOnClickListener(view -> {
            mPrivacyFrameLayout.setVisibility(View.GONE);
            startActivity(new Intent(getActivity(),TermsActivity.class));
        });
       mTxtHelp.setOnClickListener(view -> startActivity(new Intent(getActivity(),HelpActivity.class)));
       // The switches are given their stored values before any listener is attached, so this first
       // setChecked does not send a change request to the presenter.
       mSwPrivacyMode.setChecked(TempUser.USER_PRIVACY);
       mTxtPrivacyMessage.setVisibility(!TempUser.USER_PRIVACY ? View.GONE:View.VISIBLE);
        // The switch only asks for the change. TempUser.USER_PRIVACY and the privacy message are
        // updated later, in onPrivacySucess, once the presenter reports back.
        mSwPrivacyMode.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            mPresenter.changePrivacy(isChecked);
        });
        mSwNetwork.setChecked(TempUser.USER_NETWORK);
        mSwVideo.setChecked(TempUser.USER_VIDEO_STATUS);
        mSwCall.setChecked(TempUser.USER_VOICE_STATUS);
        mSwNetwork.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            mPresenter.changeNetworkProfile(isChecked);
        });
        mSwVideo.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            mPresenter.changeVideoStatus(isChecked);
        });
        mSwCall.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            mPresenter.changeVoiceStatus(isChecked);
        });
        mBtnClose.setOnClickListener(view -> {
            mPrivacyFrameLayout.setVisibility(View.GONE);
        });
        // A user who is not subscribed is sent to the purchase screen. A subscriber gets the
        // presenter's subscription dialog instead.
        mLinearKeyPlus.setOnClickListener(view -> {
            if(!TempUser.SubsInfo.IS_SUBS)
                startActivity(new Intent(getActivity(),InAppActivity.class));
            else
                mPresenter.showSubsDialog(getBaseActivity());
        });
        mTxtDeleteAccount.setOnClickListener(view -> {
            // Deletion runs only from the confirm action of the message box. The cancel action
            // does nothing.
            getBaseActivity().getMessageBox().show(getString(R.string.delete_account), false, () -> {
                mPresenter.deleteAccount();
            }, () -> {

            });
        });
        mTxtLogOut.setOnClickListener(view -> {
            // Logging out also waits for confirmation. The cleanup and navigation happen in
            // onLogOutResponse once the presenter responds.
            getBaseActivity().getMessageBox().show(getString(R.string.log_out), false, () -> {
                mPresenter.logOut();
            }, () -> {

            });
        });
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClickStatusChanged(boolean isEnabled) {
        setEnableStatusOfViews(isEnabled);
    }
    /**
     * Enables or disables the listed controls together. Any exception raised while doing so is
     * ignored, so some views may already be changed when it stops.
     */
    void setEnableStatusOfViews(boolean mIsEnable) {
        try {
            mPrivacyFrameLayout.setEnabled(mIsEnable);
            mTxtProfile.setEnabled(mIsEnable);
            mTxtLockOption.setEnabled(mIsEnable);
            mTxtMatrix.setEnabled(mIsEnable);
            mTxtHelp.setEnabled(mIsEnable);
            mTxtAutoLock.setEnabled(mIsEnable);
            mTxtAutoRevoke.setEnabled(mIsEnable);
            mSwPrivacyMode.setEnabled(mIsEnable);
            mSwNetwork.setEnabled(mIsEnable);
            mBtnAgreement.setEnabled(mIsEnable);
            mBtnClose.setEnabled(mIsEnable);
            mLinearKeyPlus.setEnabled(mIsEnable);
        }catch (Exception e){

        }
    }

    @Override
    public void onPrivacyError() {
        // Runs after a failed privacy change. The listener has already moved the switch, so
        // inverting its current state puts it back. For example, with USER_PRIVACY false, the user
        // turns it on, the request fails, and the switch returns to off.
        mSwPrivacyMode.setChecked(!mSwPrivacyMode.isChecked(), false);
    }

    @Override
    public void onPrivacySucess() {
        // The switch already shows the new value, so that value becomes the stored flag.
        TempUser.USER_PRIVACY = mSwPrivacyMode.isChecked();
        // The visibility change is posted with runOnUiThread, so it touches the view on the main
        // thread.
        getActivity().runOnUiThread(() -> {
            mTxtPrivacyMessage.setVisibility(TempUser.USER_PRIVACY ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public void onNetworkError() {
        mSwNetwork.setChecked(!mSwNetwork.isChecked(), false);
    }

    @Override
    public void onLogOutResponse() {
        // Clears the cached data, then opens StartActivity and finishes the host activity, which
        // leaves the logged-in screens behind.
        CacheUtility.clearAll(getContext());
        startActivity(new Intent(getContext(), StartActivity.class));
        getBaseActivity().finish();
    }

    @Override
    public void onNetworkSucess() {
        TempUser.USER_NETWORK = mSwNetwork.isChecked();
        // Also refreshes an image on MainActivity through its static instance, so that screen
        // reflects the new network setting.
        MainActivity.mainActivity.updateImageView();
    }


    @Override
    public void onVideoChangeError() {
        // Reverts the video switch to its state before the failed toggle.
        mSwVideo.setChecked(!mSwVideo.isChecked(), false);
    }

    @Override
    public void onVideoChangeSuccess() {
        // Stores the confirmed video setting so the next time the screen is built it starts from
        // this value.
        TempUser.USER_VIDEO_STATUS = mSwVideo.isChecked();
    }

    @Override
    public void onVoiceChangeError() {
        // Reverts the call switch to its state before the failed toggle.
        mSwCall.setChecked(!mSwCall.isChecked(), false);
    }

    @Override
    public void onVoiceChangeSuccess() {
        // Stores the confirmed voice call setting, which onCreateView reads to set up the switch.
        TempUser.USER_VOICE_STATUS = mSwCall.isChecked();
    }
}
