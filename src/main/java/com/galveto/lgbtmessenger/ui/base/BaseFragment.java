package com.galveto.lgbtmessenger.ui.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.galveto.lgbtmessenger.di.component.ActivityComponent;
import com.gun0912.tedpermission.PermissionListener;

import java.util.ArrayList;

import butterknife.Unbinder;

/**
 * Base of the main screen's tabs. It works through the BaseActivity it is attached to; loading
 * and errors are shown by that activity. It is also a PermissionListener, so an anonymous
 * subclass overriding onPermissionGranted can be handed to BaseActivity.checkPermission.
 */
public class BaseFragment extends Fragment implements MvpView, PermissionListener {

    /**
     * Told whether the tab's items may be clicked.
     */
    public interface Callback {
        void onClickStatusChanged(boolean clickable);
    }

    private BaseActivity mActivity;
    private Unbinder mUnBinder;
    private Callback mCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            mActivity = (BaseActivity) context;
        }
    }

    @Override
    public void onDetach() {
        mActivity = null;
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
        super.onDestroy();
    }

    public ActivityComponent getActivityComponent() {
        if (mActivity != null) {
            return mActivity.getActivityComponent();
        }
        return null;
    }

    // Null while the fragment is not attached.
    public BaseActivity getBaseActivity() {
        return mActivity;
    }

    public void setUnBinder(Unbinder unBinder) {
        mUnBinder = unBinder;
    }

    public void setUpCallBack(Callback callback) {
        mCallback = callback;
    }

    public void onClick(boolean clickable) {
        if (mCallback != null) {
            mCallback.onClickStatusChanged(clickable);
        }
    }

    @Override
    public void showLoading() {
        if (mActivity != null) {
            mActivity.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (mActivity != null) {
            mActivity.hideLoading();
        }
    }

    @Override
    public void onError(String message) {
        if (mActivity != null) {
            mActivity.onError(message);
        }
    }

    @Override
    public void onError(int resId) {
        if (mActivity != null) {
            mActivity.onError(resId);
        }
    }

    @Override
    public void onPermissionGranted() {
    }

    @Override
    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
    }
}
