/*
 * Shows the user's favorites list with a search box and opens a chat when a row is tapped, using
 * an injected presenter for all data. A load starts from setUserVisibleHint, or from onResume
 * while the shared mIsVisible flag is set. If no activity is attached yet, a background observable
 * waits for one before loading on the main thread. The presenter answers through onResponseList
 * (build a new adapter), onLoadMore (append a page), stopLoadMore (end paging) and
 * openChatActivity (after a session lookup). mClickAble, fed through BaseFragment.Callback, gates
 * row taps and expanding the search view.
 */
package com.galveto.lgbtmessenger.ui.fragment_friends;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.app.TextData;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.rest.model.response.UserList;
import com.galveto.lgbtmessenger.ui.base.BaseActivity;
import com.galveto.lgbtmessenger.ui.base.BaseFragment;
import com.galveto.lgbtmessenger.ui.chat.ChatActivity;
import com.galveto.lgbtmessenger.ui.zcustom.CustomLoadMoreView;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

import timber.log.Timber;

public class FriendsFragment extends BaseFragment implements FriendsMvpView, BaseFragment.Callback, SearchView.OnQueryTextListener {

    /**
     * Static, so every instance shares one flag. Each load started through checkVisibleRequest
     * clears it, so one setting of the flag yields at most one load on resume.
     */
    public static boolean mIsVisible;
    private static final String TAG = "netwırkfragfment";
    @Inject
    FriendsMvpPresenter<FriendsMvpView> mPresenter;
    @BindView(R.id.searchView)
    SearchView mSearchView;
    @BindView(R.id.recyclerNetwork)
    RecyclerView mRecyclerNetwork;
    @BindView(R.id.txtNoFriend)
    HelveticaTextView mTxtNoFriend;
    View mView;
    FriendsAdapter mNetworAdapter;
    /**
     * Maps userId to user for every row received so far. onResponseList replaces it and onLoadMore
     * merges pages into it, so openChatActivity can find tapped users by id.
     */
    HashMap<String, UserList.User> mUserHashMap;
    /**
     * Mirrors onClickStatusChanged. While it is false, row taps and taps on the collapsed search
     * view do nothing.
     */
    private boolean mClickAble;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CacheUtility.getFilters(getContext());
        // Injection must come before onAttach, because mPresenter stays null until it is injected.
        getActivityComponent().inject(this);
        mPresenter.onAttach(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        CacheUtility.getFilters(getContext());
        // Resuming reloads the list only while the shared flag is set.
        if (mIsVisible) {
            checkVisibleRequest();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The system can call this before the fragment is attached, which is why
        // checkVisibleRequest handles a null activity.
        if (isVisibleToUser) {
            checkVisibleRequest();
        }
    }

    private void checkVisibleRequest() {
        // Cleared first, so an onResume that follows does not start a second load.
        mIsVisible = false;
        if (getBaseActivity() == null) {
            // The waiting runs on the io scheduler so it does not block the UI. The observer runs
            // on the main thread because it shows loading and triggers list work.
            getObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .map(baseActivity -> baseActivity).subscribe(getBaseActivityObserver());
        } else {
            getUserList();
        }
    }

    // Polls until the fragment is attached to its activity, then emits it
    private Observable<BaseActivity> getObservable() {
        // If the activity is already present when the subscription runs, the loop body never runs,
        // so the observer gets onComplete without any onNext. When the activity appears mid-loop,
        // onNext fires once, then onComplete.
        return Observable.create(e -> {
            if (!e.isDisposed()) {
                BaseActivity baseActivity = getBaseActivity();
                while (baseActivity == null) {
                    baseActivity = getBaseActivity();
                    if (baseActivity != null) {
                        e.onNext(baseActivity);
                    }
                }
                e.onComplete();
            }
        });
    }

    private Observer<BaseActivity> getBaseActivityObserver() {
        return new Observer<BaseActivity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseActivity baseActivity) {
                showLoading();
            }

            @Override
            public void onError(Throwable e) {
                Timber.d("FriendsFragment.onError" + e.getMessage());
            }

            @Override
            public void onComplete() {
                // The load runs only here, after an attached activity has been seen, because
                // getUserList calls getBaseActivity() without a null check.
                mIsVisible = false;
                getUserList();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_friends, container, false);
        setUpCallBack(this);

        CacheUtility.getFilters(getContext());

        // Fields bound by ButterKnife are null before this call, so every listener setup below
        // must follow it. The returned unbinder goes to setUnBinder.
        setUnBinder(ButterKnife.bind(this, mView));
        mSearchView.setOnQueryTextListener(this);
        // Tapping the collapsed search view expands it only while clickable.
        mSearchView.setOnClickListener((View v) -> {
            if (mClickAble) {
                mSearchView.setIconified(false);
            }
        });
        mTxtNoFriend.setText(TextData.NO_CONTACT);
        // Before any response there is no adapter yet; the list is loaded either way. Returning
        // false lets SearchView carry out its default close handling.
        mSearchView.setOnCloseListener(() -> {
            if (mNetworAdapter != null) {
                mNetworAdapter.setEnableLoadMore(true);
            }
            getUserList();
            return false;
        });
        return mView;
    }

    private void getUserList() {
        // Hides any indicator the waiting observer showed, then asks the presenter for favorites,
        // which come back through onResponseList. This needs an attached activity.
        getBaseActivity().hideLoading();
        mPresenter.getFavorites();
    }

    @Override
    public void onClickStatusChanged(boolean clickable) {
        // Row taps check mClickAble directly, so the value takes effect whether or not an adapter
        // exists yet.
        mClickAble = clickable;
        if (mNetworAdapter != null) {
            mNetworAdapter.setClick(clickable);
        }
    }


    @Override
    public void onResponseList(ArrayList<UserList.User> userList, HashMap<String, UserList.User> userHashMap) {
        // An empty list shows the "no contact" text. Otherwise the text is hidden with INVISIBLE.
        mTxtNoFriend.setVisibility(userList.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        mUserHashMap = userHashMap;
        mRecyclerNetwork.setVisibility(View.VISIBLE);
        // Each response builds a new adapter, so its rows replace the old list. Pages are added
        // through onLoadMore instead.
        mNetworAdapter = new FriendsAdapter(getActivity(), userList);
        mNetworAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mClickAble) {
                // Asks the presenter for a chat session with the tapped user. openChatActivity
                // then looks that user id up in mUserHashMap.
                mPresenter.getSessionId(((UserList.User) adapter.getItem(position)).userId);
            }
        });
        mNetworAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mNetworAdapter.setLoadMoreView(new CustomLoadMoreView());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        // The list keeps its decorations across responses, so the divider is added only once.
        if (mRecyclerNetwork.getItemDecorationCount() == 0) {
            mRecyclerNetwork.addItemDecoration(dividerItemDecoration);
        }
        // The layout manager and item animator are replaced on every response, together with the
        // adapter.
        mRecyclerNetwork.setLayoutManager(mLayoutManager);
        mRecyclerNetwork.setItemAnimator(new DefaultItemAnimator());
        mRecyclerNetwork.setAdapter(mNetworAdapter);
        // Hides the loading indicator once the new list is attached.
        getBaseActivity().hideLoading();
    }

    @Override
    public void openChatActivity(String userId, String sessionId, int userMessageCount, boolean ruleStatus, int messageCount, int revokeCount) {
        // userId must be a key in mUserHashMap from onResponseList or onLoadMore. A missing key
        // leaves user null, and the first field read throws.
        UserList.User user = mUserHashMap.get(userId);
        Intent in = new Intent(getActivity(), ChatActivity.class);
        // These extra keys are plain strings, so ChatActivity must read them back under exactly
        // the same names.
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
    public void stopLoadMore() {
        if (mNetworAdapter != null) {
            // Tells the adapter there are no more pages, so it shows its end state instead of
            // asking for more.
            mNetworAdapter.loadMoreEnd();
        }
    }

    @Override
    public void onLoadMore(ArrayList<UserList.User> userList, HashMap<String, UserList.User> userHashMap) {
        // Needs onResponseList to have run first, because mUserHashMap and mNetworAdapter are
        // assigned only there.
        mUserHashMap.putAll(userHashMap);
        mRecyclerNetwork.setVisibility(View.VISIBLE);
        mNetworAdapter.addData(userList);
        // Marks this page done, so the adapter can request the next page when the list is scrolled
        // to its end.
        mNetworAdapter.loadMoreComplete();
    }

    @Override
    public boolean onQueryTextSubmit(String nickName) {
        // Starts a fresh, non-load-more search by nick name at page 1. Returning false lets
        // SearchView carry out its default submit handling.
        mPresenter.searchUser(false, nickName, 1);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing triggers nothing. A search runs only on submit.
        return false;
    }
}
