/*
 * Shows the profile of the other member of a chat session and lets the user call, favorite, block,
 * report or clear chat history for them. onCreate reads the session id and cached name and image
 * from the launching intent, then asks the presenter for user info. The presenter answers through
 * the ContactDetailMvpView callbacks, which fill the views and set mFavorite, mIsBlocked, mUserId
 * and mBigImageUrl. The click handlers read those fields to pick a presenter call, so they depend
 * on userInfoResult having run first. Clearing messages and caching session details write straight
 * to the default Realm.
 */
package com.galveto.lgbtmessenger.ui.contact_detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.app.OpenTokConfig;
import com.galveto.lgbtmessenger.data.realm.MessageModel;
import com.galveto.lgbtmessenger.data.realm.SessionModel;
import com.galveto.lgbtmessenger.rest.model.response.NickNameModel;
import com.galveto.lgbtmessenger.rest.model.response.UserInfo;
import com.galveto.lgbtmessenger.socket.callback.CallBack;
import com.galveto.lgbtmessenger.ui.base.BaseActivity;
import com.galveto.lgbtmessenger.ui.fragment_friends.FriendsFragment;
import com.galveto.lgbtmessenger.ui.media.ImagePreviewActivity;
import com.galveto.lgbtmessenger.ui.subs.InAppActivity;
import com.galveto.lgbtmessenger.ui.tokbox.TokBoxVideoActivity;
import com.galveto.lgbtmessenger.ui.tokbox.TokBoxVoiceActivity;
import com.galveto.lgbtmessenger.ui.zcustom.CircleImageView;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;
import com.galveto.lgbtmessenger.ui.zcustom.HoroscopeView;
import com.galveto.lgbtmessenger.ui.zcustom.UserInfoCallView;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmResults;

import javax.inject.Inject;

/**
 * Implements ContactDetailMvpView so the injected presenter can push each server result back into
 * this screen's views and state.
 */
public class ContactDetailActivity extends BaseActivity implements ContactDetailMvpView {

    @BindView(R.id.imgProfile)
    CircleImageView mImgProfile;
    @BindView(R.id.imgGender)
    ImageView mImgGender;
    @BindView(R.id.imgVideo)
    UserInfoCallView mImgVideo;
    @BindView(R.id.imgVoice)
    UserInfoCallView mImgVoice;
    @BindView(R.id.imgMessage)
    UserInfoCallView mImgMessage;
    @BindView(R.id.imgHoroscope)
    HoroscopeView mImgHoroscope;
    @BindView(R.id.edtUserName)
    HelveticaTextView mEdtUserName;
    @BindView(R.id.txtSendMessage)
    HelveticaTextView mTxtSendMessage;
    @BindView(R.id.txtAddContact)
    HelveticaTextView mTxtAddContact;
    @BindView(R.id.txtClearChat)
    HelveticaTextView mTxtClearChat;
    @BindView(R.id.txtLocation)
    HelveticaTextView mTxtLocation;
    @BindView(R.id.txtBlock)
    HelveticaTextView mTxtBlock;
    @BindView(R.id.txtComplain)
    HelveticaTextView mTxtComplain;

    /**
     * Filled by getActivityComponent().inject in setUpDependency, which attaches this activity as
     * the view right after injection.
     */
    @Inject
    ContactDetailMvpPresenter<ContactDetailMvpView> mPresenter;

    /**
     * Session key used by every presenter call and by the Realm message query; onCreate replaces
     * the empty default with the intent extra.
     */
    private String mSessionId = "";
    private String mSelectedUserName;
    private String mSelectedUserImageUrl;
    private String mSelectedUserGender;
    private String mBigImageUrl;
    /**
     * Loaded from userInfo.isBlocked() and flipped by succesBlockService after each successful
     * block or unblock; blockUser uses it to choose which request to send.
     */
    private boolean mIsBlocked;
    /**
     * 0 means the user is not a contact and any other value means they are; set from
     * user.favorite, then forced to 1 or 0 by addedToFriends and removedFromFriends.
     */
    private int mFavorite;
    /**
     * Assigned only in userInfoResult, so it is still null if a call button is tapped before the
     * user info arrives.
     */
    private String mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail_cons);
        setUnBinder(ButterKnife.bind(this));
        setCustomActionBar(true, getString(R.string.contact_info));

        // Intent keys must match the ones the launching screen uses; a missing extra yields null.
        mSessionId = getIntent().getStringExtra("message_session_id");
        mSelectedUserName = getIntent().getStringExtra("chat_user_name");
        mSelectedUserImageUrl = getIntent().getStringExtra("chat_image_url");

        // Any exception from the keyboard toggle is swallowed, so the screen still opens.
        try {
            ((InputMethodManager) (getSystemService(INPUT_METHOD_SERVICE))).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        } catch (Exception e) {
        }

        // Starts the only load of profile data; the answer arrives in userInfoResult.
        mPresenter.getUserInfo(mSessionId);
    }

    @OnClick(R.id.imgVideo)
    public void videoCall(View view) {
        // The presenter answers through callRequestResponse, where callType chooses the video or
        // voice call screen.
        mPresenter.startCall(mUserId, "video");

    }

    @OnClick(R.id.imgMessage)
    public void message(View view) {
        // Only closes this screen, which returns to the activity below it in the back stack.
        finish();
    }

    @OnClick(R.id.imgVoice)
    public void voiceCall(View view) {
        mPresenter.startCall(mUserId, "voice");

    }

    @OnClick(R.id.txtAddContact)
    public void addFavorite(View view) {
        // Example: after userInfoResult sets mFavorite to 0, a tap sends addFavorite; once
        // addedToFriends sets it to 1, the next tap sends removeFavorite.
        if (mFavorite == 0) {
            mPresenter.addFavorite(mSessionId);
        } else {
            mPresenter.removeFavorite(mSessionId);
        }
    }

    @OnClick(R.id.txtComplain)
    public void complain(View view) {
        mPresenter.complain(mSessionId);
    }

    @OnClick(R.id.imgProfile)
    public void showImagePreview(View view) {
        // There is nothing to preview before userInfoResult or for a user without a photo.
        if (mBigImageUrl == null) return;
        Intent intent = new Intent(ContactDetailActivity.this, ImagePreviewActivity.class);
        // The extra is keyed "image_byte_array" but carries the large image URL.
        intent.putExtra("image_byte_array", mBigImageUrl);
        startActivity(intent);
    }

    @OnClick(R.id.txtSendMessage)
    public void sendMessage(View view) {
        finish();
    }

    @OnClick(R.id.txtBlock)
     public void blockUser(View view) {
        // The label and this choice both follow mIsBlocked, so the button always sends the
        // opposite of the current state.
        if (mIsBlocked) {
            mPresenter.unBlockUser(mSessionId);
        } else {
            mPresenter.blockUser(mSessionId);
        }
    }

    @OnClick(R.id.edtUserName)
    public void userNameClick(View view) {
        // The name view is disabled in userInfoResult, so this only shows focus and the cursor.
        mEdtUserName.requestFocus();
        mEdtUserName.setCursorVisible(true);
    }

    @OnClick(R.id.txtClearChat)
    public void clearChats(View view) {
        // The first callback deletes the messages and shows the toast; the second does nothing.
        getMessageBox().show(getString(R.string.deleted_all_messages), false, new CallBack() {
                    @Override
                    public void Invoke() {
                        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // All MessageModel rows whose sessionID equals mSessionId are
                                // deleted in one transaction, so either all go or none do.
                                RealmResults<MessageModel> messageModels = realm.where(MessageModel.class).equalTo("sessionID", mSessionId).findAll();
                                if (messageModels != null) {
                                    messageModels.deleteAllFromRealm();
                                }
                            }
                        });
                        Toast.makeText(ContactDetailActivity.this, getString(R.string.cleared), Toast.LENGTH_SHORT).show();
                    }
                },
                new CallBack() {
                    @Override
                    public void Invoke() {

                    }
                });
    }

    @Override
    protected void setUpDependency() {
        // Injection must come before onAttach, because mPresenter is null until inject runs.
        getActivityComponent().inject(this);
        mPresenter.onAttach(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen; the item is still passed to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void userInfoResult(final UserInfo userInfo) {

        // With an empty users list nothing is updated and all fields keep their previous values.
        if (userInfo.users.size() > 0) {

            UserInfo.Users user = userInfo.users.get(0);
            mImgVideo.setIcon(UserInfoCallView.Type.video, user.videoStatus);
            mImgVoice.setIcon(UserInfoCallView.Type.voice, user.voiceStatus);

            // For a user named Alex aged 27 the shown name becomes "Alex, 27".
            this.mSelectedUserName = user.userName + ", " + user.age;
            this.mSelectedUserImageUrl = user.profileImage;
            this.mSelectedUserGender = user.gender;

            mFavorite = user.favorite;
            mIsBlocked = userInfo.isBlocked();

            mBigImageUrl = userInfo.users.get(0).profileImageBig;
            mUserId = userInfo.users.get(0).userId;

            if (mSelectedUserGender != null) {
                // Only codes 3 to 6 change the icon; any other numeric code leaves the layout's
                // default image.
                switch (Integer.parseInt(mSelectedUserGender)) {
                    case 3:
                        mImgGender.setImageResource(R.mipmap.p_l_2);
                        break;
                    case 4:
                        mImgGender.setImageResource(R.mipmap.p_g_2);
                        break;
                    case 5:
                        mImgGender.setImageResource(R.mipmap.p_b_2);
                        break;
                    case 6:
                        mImgGender.setImageResource(R.mipmap.p_t_2);
                        break;
                }
            } else {
                mImgGender.setVisibility(View.INVISIBLE);
            }


            Picasso.with(getApplicationContext()).load(userInfo.users.get(0).profileImage).placeholder(R.mipmap.profile_dummy)
                    .into(mImgProfile);
            mTxtBlock.setText(userInfo.sessionStatus.equals("4") ? getString(R.string.unblock) : getString(R.string.block));

            mTxtAddContact.setText(mFavorite == 0 ? getString(R.string.add_contact) : getString(R.string.remove_from_contacts));
            // A value of 1 means a complaint was already filed, so the button is greyed and
            // disabled just as complain() does after a new report.
            if (userInfo.users.get(0).complain == 1) {
                mTxtComplain.setTextColor(Color.LTGRAY);
                mTxtComplain.setEnabled(false);
            }


            mEdtUserName.setEnabled(false);
            mEdtUserName.setText(mSelectedUserName);
            if (mSelectedUserImageUrl != null)
                Picasso.with(getApplicationContext()).load(mSelectedUserImageUrl).placeholder(R.mipmap.profile_dummy)
                        .into(mImgProfile);

            // This label comes from the same flag that succesBlockService later toggles, so the
            // two stay in step.
            mTxtBlock.setText(mIsBlocked ? getString(R.string.unblock) : getString(R.string.block));

            mEdtUserName.clearFocus();
            mEdtUserName.setCursorVisible(false);

            mTxtLocation.setText(userInfo.users.get(0).locationName);

            mImgHoroscope.setHoroscope(userInfo.users.get(0).horoscope);

            // Copies the block flag and profile image onto the cached session row for
            // userInfo.sid; if no row exists, nothing is written.
            Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    SessionModel sessionModel = realm.where(SessionModel.class).equalTo("sessionId", userInfo.sid).findFirst();
                    if (sessionModel != null) {
                        sessionModel.setBlocked(userInfo.isBlocked());
                        sessionModel.setProfileImage(userInfo.users.get(0).profileImage);
                        realm.copyToRealmOrUpdate(sessionModel);
                    }
                }
            });
        }
    }

    @Override
    public void nickNameResult(final NickNameModel nickNameModel) {
        // Shows the new nickname, stores it on the cached session row if there is one, then hides
        // the keyboard.
        mEdtUserName.setText(nickNameModel.nickName);
        final SessionModel sessionModel = Realm.getDefaultInstance().where(SessionModel.class).equalTo("sessionId", nickNameModel.sessionId)
                .findFirst();
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if (sessionModel != null) {
                    sessionModel.setNickName(nickNameModel.nickName);
                }
            }
        });
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEdtUserName.getWindowToken(), 0);
        mEdtUserName.setCursorVisible(false);
    }

    @Override
    public void succesBlockService() {
        // The state is flipped locally rather than re-read from the server, which assumes every
        // successful request changes it exactly once.
        mIsBlocked = !mIsBlocked;
        mTxtBlock.setText(mIsBlocked ? getString(R.string.unblock) : getString(R.string.block));

    }

    @Override
    public void addedToFriends() {
        mTxtAddContact.setText(getString(R.string.remove_from_contacts));
        mFavorite = 1;
        // Both add and remove set this static FriendsFragment flag to true.
        FriendsFragment.mIsVisible = true;
    }

    @Override
    public void removedFromFriends() {
        mTxtAddContact.setText(getString(R.string.add_contact));
        mFavorite = 0;
        FriendsFragment.mIsVisible = true;
    }

    @Override
    public void complain() {
        mTxtComplain.setTextColor(Color.LTGRAY);
        mTxtComplain.setEnabled(false);
    }

    @Override
    public void callRequestResponse(String callType, String callSessionId,
                                    String callToken, String callKey, int maxTime, String nickname, String gender
            , String horoscope, String profileImage, String age, String locationName) {
        // Marks this device as the caller before the call screen starts.
        OpenTokConfig.whoCall = OpenTokConfig.WhoCall.me;
        // "video" opens the video screen; any other call type opens the voice screen.
        Intent in = new Intent(ContactDetailActivity.this, callType.equals("video") ?
                TokBoxVideoActivity.class : TokBoxVoiceActivity.class);
        in.putExtra("callSessionId", callSessionId);
        in.putExtra("callToken", callToken);
        in.putExtra("callKey", callKey);
        in.putExtra("maxTime", maxTime);
        in.putExtra("nickname", nickname);
        in.putExtra("gender", gender);
        in.putExtra("horoscope", horoscope);
        in.putExtra("profileImage", profileImage);
        in.putExtra("age", age);
        in.putExtra("locationName", locationName);
        startActivity(in);
    }

    @Override
    public void openVoiceActivity() {
    }

    @Override
    public void openInAppActivity() {
        // The from_call extra tells InAppActivity it was opened from a call attempt.
        startActivity(new Intent(this, InAppActivity.class).putExtra("from_call", true));
    }
}
