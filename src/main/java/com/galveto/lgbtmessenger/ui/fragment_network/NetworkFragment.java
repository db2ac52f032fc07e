/*
 * Shows a paged list of other users, requested with the chosen sort type and the device's
 * coordinates, and opens a chat when one is tapped. When the fragment becomes visible with a view,
 * it requests location permission. A grant goes through the activity's GPS check to
 * onSettingsGpsOpened, which geocodes location updates, sends them to the presenter and loads page
 * 1; a denial falls back to the presenter's getLocationFromGoogle. The presenter answers through
 * onResponseList, onLoadMore, stopLoadMore and openChatActivity. mPage, mIsSearched and the
 * coordinates are shared by every path, and each plain load, search or sort change restarts at
 * page 1.
 */
package com.galveto.lgbtmessenger.ui.fragment_network;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.location.LocationRequest;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.app.FilterData;
import com.galveto.lgbtmessenger.data.app.TextData;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.rest.model.response.UserList;
import com.galveto.lgbtmessenger.ui.base.BaseActivity;
import com.galveto.lgbtmessenger.ui.base.BaseFragment;
import com.galveto.lgbtmessenger.ui.chat.ChatActivity;
import com.galveto.lgbtmessenger.ui.zcustom.CustomLoadMoreView;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaButton;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;
import com.galveto.lgbtmessenger.util.LocationSettingsListener;
import com.galveto.lgbtmessenger.util.MyPermissionListener;
import com.patloew.rxlocation.RxLocation;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * The fragment is its own listener for the base-fragment click status, the search box, permission
 * results, GPS settings results and the adapter's load-more requests, so all of these act on the
 * same fields.
 */
public class NetworkFragment extends BaseFragment implements NetworkMvpView, BaseFragment.Callback, SearchView.OnQueryTextListener, MyPermissionListener, LocationSettingsListener, BaseQuickAdapter.RequestLoadMoreListener {

    private final static String TAG = "netwırkfragfment";

    /**
     * Attached to this view in onCreate and used for every list, search, location and session
     * request.
     */
    @Inject
    NetworkMvpPresenter<NetworkMvpView> mPresenter;
    @BindView(R.id.txtNoFriend)
    HelveticaTextView mTxtNoFriend;
    @BindView(R.id.frameLayout)
    FrameLayout mFrameLayout;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    @BindView(R.id.btnDefault)
    HelveticaButton mBtnDefault;
    @BindView(R.id.btnNew)
    HelveticaButton mBtnNew;
    @BindView(R.id.btnRandom)
    HelveticaButton mBtnRandom;
    @BindView(R.id.recyclerNetwork)
    RecyclerView mRecyclerNetwork;
    @BindView(R.id.searchView)
    SearchView mSearchView;
    NetworkLoadMoreAdapter mNetworAdapter;
    /**
     * Users of every loaded page, keyed by user id; replaced on a first-page response and merged
     * on each appended page, so openChatActivity can find any listed user.
     */
    HashMap<String, UserList.User> mUserHashMap;
    /**
     * An empty string means no geocoded position yet; requests made before one arrives carry the
     * empty values.
     */
    private String mLatitude = "";
    private String mLongitude = "";
    /**
     * Location-update subscription, cancelled by dispose() on stop, on view destruction and on
     * destroy.
     */
    private Disposable mDisposable;
    /**
     * The 3000 ms fallback timer started in onSettingsGpsOpened; any list request cancels it.
     */
    private Disposable mTimeOutDiposable;
    private boolean mClickAble;
    /**
     * One-based page of the current list; incremented before each load-more request and reset to 1
     * whenever the list restarts.
     */
    private int mPage = 1;
    /**
     * Tells onLoadMoreRequested whether the next page comes from the nickname search or from the
     * plain list.
     */
    private boolean mIsSearched;
    private String mSearchedNickName;
    View mView;

    /**
     * Static, so it is shared by every instance; onResume re-runs the visibility request only
     * while it is set, and cheackVisiableRequest clears it once it runs with a view.
     */
    public static boolean mIsVisiable;
    /**
     * Set false when the timeout starts and true when an address arrives; the timer does not read
     * it, since it emits the value captured at start.
     */
    boolean hasAddress;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CacheUtility.getFilters(getContext());
        setUpCallBack(this);
        setHasOptionsMenu(true);
        if (this != null) {
            // Injection must come before attaching, because mPresenter is null until inject fills
            // it.
            getActivityComponent().inject(this);
            mPresenter.onAttach(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CacheUtility.getFilters(getContext());
        // After a resume, the permission and list flow runs again only if the static flag is set;
        // a page swipe goes through setUserVisibleHint instead.
        if (mIsVisiable) {
            cheackVisiableRequest();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible triggers the request. The call can come before onCreateView, and
        // then cheackVisiableRequest does nothing because mView is still null.
        if (isVisibleToUser) {
            cheackVisiableRequest();
        }
    }

    private void cheackVisiableRequest() {
        if (mView != null) {
            mIsVisiable = false;
            if (mView != null) {
                // With no activity yet, the wait runs on an io thread and requestPermission runs
                // later on the main thread from onComplete; otherwise permission is requested at
                // once.
                if (getBaseActivity() == null) {
                    // The map passes items through unchanged and the source never calls onNext, so
                    // only onComplete matters here.
                    getObservable().subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map(baseActivity -> baseActivity)
                            .subscribe(getBaseActivityObserver());
                } else {
                    requestPermission();
                }
            }
        }
    }

    private Observable<BaseActivity> getObservable() {
        return Observable.create(e -> {
            if (!e.isDisposed()) {
                // Wait until the fragment is attached to its activity
                BaseActivity baseActivity = getBaseActivity();
                // Loops on the io thread until getBaseActivity returns non-null, then completes
                // without emitting the activity.
                while (baseActivity == null) {
                    baseActivity = getBaseActivity();
                }
                e.onComplete();
            }
        });
    }

    private Observer<BaseActivity> getBaseActivityObserver() {
        return new Observer<BaseActivity>() {
            @Override
            public void onSubscribe(Disposable d) {
                // do nothing
            }

            @Override
            public void onNext(BaseActivity baseActivity) {
                // do nothing
            }

            @Override
            public void onError(Throwable e) {
                // do nothing
            }

            @Override
            public void onComplete() {
                mIsVisiable = false;
                requestPermission();
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView also serves as the condition that lets cheackVisiableRequest proceed.
        mView = inflater.inflate(R.layout.fragment_network, container, false);
        CacheUtility.getFilters(getContext());
        setUnBinder(ButterKnife.bind(this, mView));
        mSearchView.setOnQueryTextListener(this);
        // Expanding the search box by tap only works while the fragment is clickable.
        mSearchView.setOnClickListener(v -> {
            if (mClickAble) {
                mSearchView.setIconified(false);
            }
        });
        mTxtNoFriend.setText(TextData.NO_NETWORK_USERS);
        // Closing the search clears its state and reloads page 1 of the plain list; re-enabling
        // load more undoes an earlier stopLoadMore. Returning false lets the SearchView carry out
        // its default clear and collapse.
        mSearchView.setOnCloseListener(() -> {
            mIsSearched = false;
            mSearchedNickName = "";
            mPage = 1;
            // No adapter yet while no list has arrived (an empty first page makes none).
            if (mNetworAdapter != null) {
                mNetworAdapter.setEnableLoadMore(true);
            }
            getUserList(false);
            return false;
        });
        setEmojiForFilter();
        // Pull to refresh reloads page 1 and also ends any search; the spinner is stopped in
        // onResponseList.
        mSwipe.setOnRefreshListener(() -> getUserList(false));
        return mView;
    }

    /**
     * Appends the mark from getEmojiByUnicode to exactly one button: "default" marks the distance
     * button, "new" the new button, and any other value, "random" included, the random button.
     */
    private void setEmojiForFilter() {
        int image = 0x2714;
        String imageEmoji = getEmojiByUnicode(image);
        if (FilterData.SHORT_TYPE.equals("default")) {
            mBtnDefault.setText(getString(R.string.filter_distance) + " " + imageEmoji);
            mBtnNew.setText(getString(R.string.yeni));
            mBtnRandom.setText(getString(R.string.random));
        } else if (FilterData.SHORT_TYPE.equals("new")) {
            mBtnDefault.setText(getString(R.string.filter_distance));
            mBtnNew.setText(getString(R.string.yeni) + " " + imageEmoji);
            mBtnRandom.setText(getString(R.string.random));
        } else {
            mBtnDefault.setText(getString(R.string.filter_distance));
            mBtnNew.setText(getString(R.string.yeni));
            mBtnRandom.setText(getString(R.string.random) + " " + imageEmoji);
        }
    }


    /**
     * Character.toChars gives one char for a code point up to 0xFFFF and a surrogate pair above
     * it, and throws IllegalArgumentException for an invalid code point.
     */
    public String getEmojiByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }

    private void getUserList(boolean loadMore) {
        // On load more, mPage already holds the next page, because onLoadMoreRequested incremented
        // it. The unfiltered list is asked for, so a search in progress ends here.
        mPage = loadMore ? mPage : 1;
        mIsSearched = false;
        mPresenter.getUserList(loadMore,
                String.valueOf(mPage),
                mLatitude,
                mLongitude,
                FilterData.SHORT_TYPE);

        // Cancelling the fallback timer here means that, once any list request is made, the timer
        // in onSettingsGpsOpened cannot issue a second one.
        if (mTimeOutDiposable != null) {
            mTimeOutDiposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dispose();
        // The pending 3000 ms fallback must not fire once the fragment has left its activity.
        if (mTimeOutDiposable != null) {
            mTimeOutDiposable.dispose();
        }
    }

    /**
     * Stops only the location updates; the timeout subscription is cancelled in getUserList or at
     * onDestroy.
     */
    private void dispose() {
        if (mDisposable != null && !mDisposable.isDisposed())
            mDisposable.dispose();
    }

    @Override
    public void onStop() {
        // Location updates stop whenever the fragment leaves the screen; they start again only
        // through onSettingsGpsOpened.
        super.onStop();
        dispose();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dispose();
    }

    @Override
    public void onClickStatusChanged(boolean clickable) {
        // Gates search expansion, item taps and the sort menu; the current adapter, if one exists,
        // gets the same flag.
        mClickAble = clickable;
        if (mNetworAdapter != null) {
            mNetworAdapter.setClick(clickable);
        }
    }

    @OnClick(R.id.close)
    public void closeFrame(View view) {
        mFrameLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.btnNew)
    public void shortNew(View view) {
        initSortType("new");
    }

    @OnClick(R.id.btnRandom)
    public void shortRandom(View view) {
        initSortType("random");
    }

    @OnClick(R.id.btnDefault)
    public void shortDefault(View view) {
        initSortType("default");
    }

    /**
     * Shared by the three sort buttons: hides the sort panel, stores the type both in FilterData
     * and in the cache, relabels the buttons and reloads page 1 in the new order.
     */
    private void initSortType(String sortType) {
        mFrameLayout.setVisibility(View.GONE);
        FilterData.SHORT_TYPE = sortType;
        CacheUtility.setFilterSortType(getContext(), FilterData.SHORT_TYPE);
        mPage = 1;
        setEmojiForFilter();
        getUserList(false);
    }

    private void requestPermission() {
        // With coordinates already known from an earlier run, the list loads at once; the
        // permission request with code 2300 still follows, and this fragment, passed as the
        // listener, continues in onPermissionsGranted or onPermissionsDenied.
        if (!mLatitude.isEmpty() && !mLongitude.isEmpty()) {
            getUserList(false);
        }
        getBaseActivity().requestAppPermissions(this,
                new String[]{ACCESS_FINE_LOCATION},
                TextData.LOCATION,
                2300);
    }


    @Override
    public void onResponseList(ArrayList<UserList.User> userList, HashMap<String, UserList.User> userHashMap) {
        mSwipe.setRefreshing(false);
        // Each first-page response replaces the adapter, so earlier pages are dropped; an empty
        // list shows the no-users text instead.
        mTxtNoFriend.setVisibility(userList.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        mUserHashMap = userHashMap;
        mFrameLayout.setVisibility(View.GONE);
        mRecyclerNetwork.setVisibility(View.VISIBLE);
        mNetworAdapter = new NetworkLoadMoreAdapter(getActivity(), userList);
        // Taps while not clickable are ignored; otherwise the presenter is asked for a session
        // with the tapped user, by id.
        mNetworAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mClickAble)
                mPresenter.getSessionId(((UserList.User) adapter.getItem(position)).userId);
        });
        mNetworAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mNetworAdapter.setLoadMoreView(new CustomLoadMoreView());
        // The adapter calls onLoadMoreRequested for each further page until stopLoadMore ends it.
        mNetworAdapter.setOnLoadMoreListener(this, mRecyclerNetwork);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        // The list keeps its decorations across responses, so the divider is added only once.
        if (mRecyclerNetwork.getItemDecorationCount() == 0) {
            mRecyclerNetwork.addItemDecoration(dividerItemDecoration);
        }
        mRecyclerNetwork.setLayoutManager(mLayoutManager);
        mRecyclerNetwork.setItemAnimator(new DefaultItemAnimator());
        mRecyclerNetwork.setAdapter(mNetworAdapter);
    }

    @Override
    public void openChatActivity(String userId, String sessionId, int userMessageCount, boolean ruleStatus, int messageCount, int revokeCount) {
        // The user must be in mUserHashMap, which holds every loaded page; the session id and the
        // counts come from the presenter.
        UserList.User user = mUserHashMap.get(userId);
        Intent in = new Intent(getActivity(), ChatActivity.class);
        in.putExtra("message_session_id", sessionId);
        in.putExtra("chat_is_network", true);
        in.putExtra("chat_msisdn", user.msisdn);
        in.putExtra("chat_user_name", user.nickName);
        in.putExtra("chat_user_id", user.userId);
        in.putExtra("chat_image_url", user.profileImage);
        in.putExtra("chat_user_message_count", userMessageCount);
        in.putExtra("chat_rule_status", ruleStatus);
        in.putExtra("chat_message_count", messageCount);
        in.putExtra("chat_revoke_count", revokeCount);
        getActivity().startActivity(in);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_network, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isValid = true;
        switch (item.getItemId()) {
            case R.id.action_sort:
                // The sort panel opens only while clickable, but the item counts as handled either
                // way.
                if (mClickAble)
                    mFrameLayout.setVisibility(View.VISIBLE);
                break;
            default:
                isValid = super.onOptionsItemSelected(item);
                break;
        }
        return isValid;
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        startLocation();
    }


    private void startLocation() {
        // Registers this fragment as the settings listener before checkGps, so the result reaches
        // onSettingsGpsOpened or onSettingsGpsDenied.
        getBaseActivity().setLocationSettingsListener(this);
        getBaseActivity().checkGps();
    }

    @Override
    public void onPermissionsDenied(int requestCode) {
        // Without location permission the page restarts at 1 and the presenter is asked for a
        // location through getLocationFromGoogle.
        mPage = 1;
        mPresenter.getLocationFromGoogle();
    }

    @Override
    public void onSettingsGpsOpened() {
        RxLocation rxLocation = new RxLocation(getActivity());
        LocationRequest locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // If neither fine nor coarse permission is granted, nothing happens and no list is
        // requested.
        if (ActivityCompat.checkSelfPermission(getActivity(), ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getActivity(), ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Known coordinates skip the location lookup and the list loads at once.
            if (mLongitude.isEmpty() || mLatitude.isEmpty()) {
                getBaseActivity().showLoading();
                hasAddress = false;
                // The emitted value is always the false captured here; the fallback runs only if
                // getUserList has not cancelled this timer within 3000 ms, that is, if no address
                // arrived first; onDestroy cancels it too.
                mTimeOutDiposable = Observable.just(hasAddress)
                        .delay(3000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(hasAdress -> {
                            Timber.d("hasAdress" + hasAdress);
                            if (!hasAdress) {
                                getBaseActivity().hideLoading();
                                getUserList(false);
                            }
                        });
                // Each update is geocoded, and every resulting address resets to page 1 and
                // reloads, so repeated updates reload the list until dispose() stops them. Errors
                // hide the loader and load with whatever coordinates are set, possibly empty ones.
                mDisposable = rxLocation.location().updates(locationRequest)
                        .flatMap(location -> rxLocation.geocoding().fromLocation(location).toObservable())
                        .subscribe(address -> {
                            hasAddress = true;
                            getBaseActivity().hideLoading();
                            mLatitude = String.valueOf(address.getLatitude());
                            mLongitude = String.valueOf(address.getLongitude());
                            mPresenter.sendLocation(mLatitude,
                                    mLongitude,
                                    address.getCountryName(),
                                    address.getAdminArea(),
                                    address.getSubLocality());
                            mPage = 1;
                            getUserList(false);
                        }, throwable -> {
                            getBaseActivity().hideLoading();
                            getUserList(false);
                        });
            } else {
                getUserList(false);
            }
        }
    }

    @Override
    public void onSettingsGpsDenied() {
        // Same fallback as a denied permission.
        mPage = 1;
        mPresenter.getLocationFromGoogle();
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: with page 1 shown, the next request asks for page 2; getUserList(true) keeps
        // that value, and a search asks the presenter for page 2 of the same nickname.
        mPage++;
        if (mIsSearched) {
            mPresenter.searchUser(true, mSearchedNickName, mPage);
        } else {
            getUserList(true);
        }
    }

    @Override
    public void stopLoadMore() {
        if (mNetworAdapter != null) {
            // Tells the adapter there are no more pages, so it stops asking; closing the search
            // enables paging again.
            mNetworAdapter.loadMoreEnd();
        }
    }

    @Override
    public void sendUserListRequest() {
        // Lets the presenter trigger a reload of page 1 of the plain list, which ends any search.
        getUserList(false);
    }

    @Override
    public void onLoadMore(ArrayList<UserList.User> userList, HashMap<String, UserList.User> userHashMap) {
        // Relies on onResponseList having already set mUserHashMap and the adapter;
        // loadMoreComplete lets the adapter ask for the following page.
        mUserHashMap.putAll(userHashMap);
        mFrameLayout.setVisibility(View.GONE);
        mRecyclerNetwork.setVisibility(View.VISIBLE);
        mNetworAdapter.addData(userList);
        mNetworAdapter.loadMoreComplete();
    }

    @Override
    public boolean onQueryTextSubmit(String nickName) {
        // Starts a search at page 1 and keeps the nickname so load more can fetch its later pages;
        // returning false leaves the SearchView's default handling in place.
        mPage = 1;
        mIsSearched = true;
        mSearchedNickName = nickName;
        mPresenter.searchUser(false, nickName, mPage);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
