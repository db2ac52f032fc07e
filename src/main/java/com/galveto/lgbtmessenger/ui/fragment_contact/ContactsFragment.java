/*
 * Runs the contacts screen: it asks for READ_CONTACTS when its view is created, then calls
 * presenter.initContactList(false) if permission is granted or getContactList if it is denied. The
 * presenter answers through setAdapter, startAnimation and stopAnimation. Typing in the search
 * field swaps the adapter's data for a Realm query on nickname. The menu's refresh and add-contact
 * actions do nothing while CacheUtility.blured is true. Clickability reported by the base fragment
 * is stored and forwarded to the current adapter.
 */
package com.galveto.lgbtmessenger.ui.fragment_contact;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.app.TextData;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.data.realm.ContactModel;
import com.galveto.lgbtmessenger.data.user.TempUser;
import com.galveto.lgbtmessenger.ui.add_contact.AddContactActivity;
import com.galveto.lgbtmessenger.ui.base.BaseFragment;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;
import com.galveto.lgbtmessenger.ui.zcustom.fastscroll.FastScrollRecyclerView;
import com.galveto.lgbtmessenger.util.MyPermissionListener;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import javax.inject.Inject;

public class ContactsFragment extends BaseFragment implements ContactsMvpView, BaseFragment.Callback, SearchView.OnQueryTextListener, MyPermissionListener {
    @Inject
    ContactsMvpPresenter<ContactsMvpView> mPresenter;
    @BindView(R.id.txtOwnPhoneNumber)
    HelveticaTextView mTxtOwnNumber;
    @BindView(R.id.searchView)
    SearchView mSearchView;
    @BindView(R.id.fastContact)
    FastScrollRecyclerView mRecyclerContacts;
    private View mView;
    private ContactAdapter mContactAdapter;
    private ImageView vImgMenuRefresh;
    /**
     * The last selected menu item, which startAnimation and stopAnimation use to hold the spinning
     * refresh view.
     */
    private MenuItem mMenuItem;
    private boolean mFromRefresh;
    private boolean mPermissionGranted = false;
    /**
     * Remembered so that an adapter created later by setAdapter starts with the same click state.
     */
    private boolean mClickAble;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpCallBack(this);
        setHasOptionsMenu(true);
        // Injection must come before onAttach, because mPresenter is null until the component
        // fills it.
        getActivityComponent().inject(this);
        mPresenter.onAttach(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_contacts, container, false);
        setUnBinder(ButterKnife.bind(this, mView));
        mTxtOwnNumber.setText(TempUser.USER_MSISND);
        mSearchView.setOnQueryTextListener(this);
        // Tapping anywhere on the collapsed search view expands it for typing.
        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSearchView.setIconified(false);
            }
        });

        // The outcome arrives in onPermissionsGranted or onPermissionsDenied, and each of them
        // starts loading the list.
        getBaseActivity().requestAppPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, TextData.CONTACT, 2301);
        return mView;
    }

    @Override
    public void onClickStatusChanged(boolean clickable) {
        mClickAble = clickable;
        // The callback can arrive before the presenter has supplied a list, when there is no
        // adapter yet.
        if (mContactAdapter != null) {
            mContactAdapter.setClick(clickable);
        }
    }

    public void refresh() {
        // The remembered permission result picks the call: with permission it runs
        // initContactList(true), otherwise only getContactList.
        if (mPermissionGranted) {
            mPresenter.initContactList(true);
        } else {
            mPresenter.getContactList();
        }
    }

    @Override
    public void setAdapter(RealmResults<ContactModel> contacts) {
        // The bound view is null before onCreateView binds it and after it is unbound, so results
        // that arrive then are dropped.
        if (mRecyclerContacts != null) {
            // A new adapter replaces any earlier one, so later filters and click changes go to
            // this instance; it takes the click state already given.
            mContactAdapter = new ContactAdapter(getActivity(), contacts);
            mContactAdapter.setClick(mClickAble);
            mRecyclerContacts.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecyclerContacts.setAdapter(mContactAdapter);
        }
    }

    /**
     * Replaces the menu item's action view with an endlessly rotating image. mMenuItem must
     * already be set, and onOptionsItemSelected sets it before refresh runs.
     */
    @Override
    public void startAnimation() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vImgMenuRefresh = (ImageView) layoutInflater.inflate(R.layout.menu_refresh, null);
        Animation rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_refresh);
        rotation.setRepeatCount(Animation.INFINITE);
        vImgMenuRefresh.startAnimation(rotation);
        mMenuItem.setActionView(vImgMenuRefresh);
    }

    @Override
    public void stopAnimation() {
        // Posted to the UI thread, so the presenter may call this from any thread. The guard makes
        // a call with no running spinner do nothing.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mMenuItem != null && mMenuItem.getActionView() != null) {
                    mMenuItem.getActionView().setVisibility(View.GONE);
                    vImgMenuRefresh.setImageResource(android.R.color.transparent);
                    mMenuItem.setActionView(null);
                    vImgMenuRefresh.clearAnimation();
                }
            }
        });

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stored before acting so that a refresh started here can animate this item.
        mMenuItem = item;
        switch (item.getItemId()) {
            case R.id.action_refresh:
                if (!CacheUtility.blured(getActivity())) {
                    refresh();
                }
                // The event is consumed even when the blur check blocks the action.
                return true;
            case R.id.action_settings:
                if (!CacheUtility.blured(getActivity())) {
                    startActivity(new Intent(getActivity(), AddContactActivity.class));
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to SearchView's default handling, because filtering
        // already happens on every change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // An empty query shows the whole list again.
        if (mContactAdapter != null) {
            mContactAdapter.setFilter(filter(newText));
        }
        return true;
    }

    /**
     * Case-insensitive nickname match among the listed (active, non-network) contacts, in the
     * list's order.
     */
    private RealmResults<ContactModel> filter(String newText) {
        // The "isActive", "isNetwork" and "nickName" names must match ContactModel's fields,
        // because Realm resolves them only when the query runs.
        return Realm.getDefaultInstance().where(ContactModel.class).
                equalTo("isActive", true).
                equalTo("isNetwork", false).contains("nickName", newText, Case.INSENSITIVE)
                .findAllSorted("nickName", Sort.ASCENDING);
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        // Remembered so that later refreshes call initContactList instead of getContactList.
        mPermissionGranted = true;
        mPresenter.initContactList(false);
    }

    @Override
    public void onPermissionsDenied(int requestCode) {
        mPermissionGranted = false;
        mPresenter.getContactList();
    }
}
