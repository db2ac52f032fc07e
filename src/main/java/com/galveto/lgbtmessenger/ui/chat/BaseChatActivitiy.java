/*
 * Runs a one-to-one chat screen on top of a presenter and a socket singleton. onCreate sets the
 * layout, and initActivity wires the controls, reads the session id and the rule extras from the
 * Intent, loads the session row from Realm and asks the presenter for the peer's profile, whose
 * replies arrive through the ChatMvpView callbacks further down. The privacy lock is a chain of
 * Handler timers: the auto-lock timer blurs the screen and covers it with a MyFrameLayout, a
 * screen-saver timer then opens MatrixActivity, and a successful unlock removes the overlay and
 * restarts auto-lock. The blurred state is saved through CacheUtility on lock, unlock and destroy
 * and read back on resume, so a locked chat reopens locked. Message selection from the adapter
 * fills mSelectedList and mPosMap, which the delete and revoke actions in the action bar consume.
 */
package com.galveto.lgbtmessenger.ui.chat;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galveto.lgbtmessenger.LGBTApp;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.app.AppData;
import com.galveto.lgbtmessenger.data.app.OpenTokConfig;
import com.galveto.lgbtmessenger.data.app.TextData;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.data.realm.MessageModel;
import com.galveto.lgbtmessenger.data.realm.SessionModel;
import com.galveto.lgbtmessenger.rest.model.response.NickNameModel;
import com.galveto.lgbtmessenger.rest.model.response.UserInfo;
import com.galveto.lgbtmessenger.service.ReadMessageService;
import com.galveto.lgbtmessenger.socket.SocketIntance;
import com.galveto.lgbtmessenger.socket.callback.InAppAlertListener;
import com.galveto.lgbtmessenger.socket.callback.PrivacyListener;
import com.galveto.lgbtmessenger.socket.callback.TypingListener;
import com.galveto.lgbtmessenger.socket.models.BaseSocketModel;
import com.galveto.lgbtmessenger.socket.models.PostRevoke;
import com.galveto.lgbtmessenger.ui.base.BaseActivity;
import com.galveto.lgbtmessenger.ui.base.BaseFragment;
import com.galveto.lgbtmessenger.ui.contact_detail.ContactDetailActivity;
import com.galveto.lgbtmessenger.ui.matrix.MatrixActivity;
import com.galveto.lgbtmessenger.ui.media.AudioRecordActivity;
import com.galveto.lgbtmessenger.ui.media.MapsActivity;
import com.galveto.lgbtmessenger.ui.settings_activities.LockChooseActivity;
import com.galveto.lgbtmessenger.ui.subs.InAppActivity;
import com.galveto.lgbtmessenger.ui.tokbox.TokBoxVideoActivity;
import com.galveto.lgbtmessenger.ui.tokbox.TokBoxVoiceActivity;
import com.galveto.lgbtmessenger.ui.zcustom.ChatCallView;
import com.galveto.lgbtmessenger.ui.zcustom.CircleImageView;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaButton;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaEditText;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;
import com.galveto.lgbtmessenger.ui.zcustom.MyFrameLayout;
import com.galveto.lgbtmessenger.util.AndroidUtil;
import com.galveto.lgbtmessenger.util.LockListener;
import com.galveto.lgbtmessenger.util.OnItemClickListener;
import com.galveto.lgbtmessenger.util.RxScreenshotDetector;
import com.galveto.lgbtmessenger.util.SwipeEvents;
import com.galveto.lgbtmessenger.util.animation.PuffInAnimation;
import com.galveto.lgbtmessenger.util.animation.PuffOutAnimation;
import com.squareup.picasso.Picasso;

import io.github.memfis19.annca.Annca;
import io.github.memfis19.annca.internal.configuration.AnncaConfiguration;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import jp.wasabeef.blurry.Blurry;

import timber.log.Timber;

/**
 * Shared chat screen: binds the message bar, the attachment panel, the draggable lock button, the
 * custom action bar and multi-select delete/revoke. It listens for socket typing, privacy and
 * in-app alerts from onResume until the screen is destroyed. Subclasses own the adapter and the
 * cached message list.
 */
public class BaseChatActivitiy extends BaseActivity implements OnItemClickListener, TypingListener, PrivacyListener, InAppAlertListener, ChatMvpView {
    /**
     * Request codes passed with startActivityForResult and to the camera builder, so each returned
     * result can be told apart by its source.
     */
    protected final int PICK_IMAGE = 23;
    protected final int PICK_VIDEO = 24;
    protected final int PICK_MAP = 25;
    protected final int COMPRESED_VIDEO = 26;
    protected final int PICK_AUDIO = 27;
    /**
     * Static, so one player is shared by all instances of this screen and by any code that reaches
     * it through the class.
     */
    public static MediaPlayer sMediaPlayer;
    /**
     * Path of the file loaded in sMediaPlayer, so a tap on another message's clip loads that clip.
     */
    public static String sMediaPlayerPath;
    /**
     * Created and assigned by subclasses. scrollBottom and the close, delete and revoke handlers
     * read it and its status map, so it has to be set before any of them runs.
     */
    protected ChatAdapterMultiHolder mChatAdapter;
    protected LinearLayout mLinearName, mLinearSendArea, mLinearMessageArea, mLinearMedia, mLinearEdit, mLinearTitle;
    protected RecyclerView mRecyclerView;
    protected RelativeLayout mRelativeRoot;
    protected HelveticaButton mBtnSelectVideo, mBtnCloseShare, mBtnMap;
    protected ImageView mImgLock, mImgSendVoice, mImgBlur, mImgCamera, mImgScroll, mImgPrivacy;
    protected ChatCallView mImgVideo, mImgVoice;
    protected MyFrameLayout mMyFrameLayout;
    /**
     * mIsSlidingTop records whether the lock button was last swiped to the top edge. mVisible is
     * the soft-keyboard state worked out by the layout listener. mSetBlur means the screen is
     * locked. mIsEditOpen flips on each nickname save. mRuleStatus comes from the Intent and turns
     * on the message-count and revoke limits.
     */
    protected boolean mIsSlidingTop, mVisible, mSetBlur, mIsEditOpen, mIsUserHint, mRuleStatus;
    protected Disposable mScreenShotSubscriber;
    /**
     * One Handler per delayed task, all on the main looper, so each task can be cancelled with
     * removeCallbacks without touching the others.
     */
    protected Handler mHandlerScreenSaver = new Handler();
    protected Handler mHandlerScroll = new Handler();
    /**
     * Pixels of the screen hidden by the keyboard and window decorations, refreshed on every
     * layout pass. The lock button's bottom positions subtract it.
     */
    private int mHeightDifference;
    protected Handler mHandlerAutoLock = new Handler();
    protected HelveticaTextView mTxtSmsAlert, mTxtRevoke, mTxtDateHeader, mTxtClose, mTxtDelete, mTxtTyping;
    protected ShimmerFrameLayout mShimmerFrameLayout;
    /**
     * mScreenSaverTime and mAutoLockTime are setting keys read from CacheUtility and looked up in
     * AppData.mapScreenSaverTimes. mPostScreenSaver and mAutoPostLock hold the resulting delays in
     * milliseconds. mMessageCount and mRevokeCount are limits taken from the Intent.
     */
    protected int mScreenSaverTime, mPostScreenSaver, mAutoPostLock, mAutoLockTime, mMessageCount, mRevokeCount;
    /**
     * Size of the root layout, captured once after the first layout pass. The swipe targets and
     * keyboard positions for the lock button are computed from it.
     */
    private int mWidthRelativeRoot, mHeightRelativeRoot;
    protected HelveticaTextView mBtnSend;
    protected HelveticaEditText mEdtUserName, mEdtMessage;
    protected CircleImageView mImgProfile;
    /**
     * mSessionID identifies this chat in Realm queries and socket calls. mSelectedUserId is the
     * peer, used for calls and for filtering privacy events.
     */
    protected String mSessionID, mSelectedUserId;
    protected ImageView mImgAttachment;
    protected SessionModel mContactModel;
    protected FrameLayout mFrameAttachment;
    /**
     * True while the message box holds text. The auto-lock runnable postpones locking for as long
     * as it is set.
     */
    protected boolean mUserIsTyping;
    /**
     * Local ids of the selected messages in selection order. mPosMap maps each local id to its
     * adapter position, which is used to drop that position's entry from the adapter's status map.
     */
    protected List<Integer> mSelectedList = new ArrayList<>();
    protected HashMap<Integer, Integer> mPosMap = new HashMap<>();
    protected String mSelectedUserName, mSelectedUserImageUrl;
    protected Gson mGson = new GsonBuilder().create();
    /**
     * Time in milliseconds of the last typing event sent to the socket, used to throttle those
     * events.
     */
    protected long mLastTypingSendTime;
    /**
     * Assigned by subclasses. onResume reads its size when a session row exists and the rule is
     * on, so by then it has to be set.
     */
    protected RealmResults<MessageModel> mCacheMessageList;
    /**
     * The screen's own Realm reference on the main thread. mContactModel and mCacheMessageList come
     * from it, so it stays open until onDestroy.
     */
    protected Realm mRealm;
    /**
     * Injected in setUpDependency. It fetches user info and starts calls, and its answers come
     * back through the ChatMvpView methods below.
     */
    @Inject
    ChatMvpPresenter<ChatMvpView> mPresenter;

    /**
     * Drives the send button and the outgoing typing signal from the message text. Only
     * afterTextChanged does any work.
     */
    private TextWatcher mTypingTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any text hides the media buttons and shows Send. Clearing the box reverses this and
            // clears mUserIsTyping, so auto-lock can fire again.
            if (s.length() > 0) {
                mUserIsTyping = true;
                mLinearMedia.setVisibility(View.GONE);
                mBtnSend.setVisibility(View.VISIBLE);
                // The first character always sends a typing event, so the peer sees it at once and
                // the throttle clock starts.
                if (s.length() == 1) {
                    SocketIntance.getInstance().postTyping(mSessionID);
                    mLastTypingSendTime = System.currentTimeMillis();
                } else {
                    long currentTime = System.currentTimeMillis();
                    // Later edits send again only once more than 2999 ms have passed, so at most
                    // one event per three seconds. Example: last sent at 10000, an edit at 12500
                    // gives 9501, not above 10000, so nothing is sent; an edit at 13000 gives
                    // 10001 and sends.
                    if (currentTime - 2999 > mLastTypingSendTime) {
                        mLastTypingSendTime = currentTime;
                        mUserIsTyping = true;
                        SocketIntance.getInstance().postTyping(mSessionID);
                    }
                }

            } else {
                mLinearMedia.setVisibility(View.VISIBLE);
                mBtnSend.setVisibility(View.GONE);
                mUserIsTyping = false;
            }
        }
    };

    @Override
    protected void setUpDependency() {
        // Injection has to come before onAttach, since mPresenter is null until it is injected.
        getActivityComponent().inject(this);
        mPresenter.onAttach(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initActivity, because its findViewById calls look up
        // views in this layout.
        setContentView(R.layout.activity_chat);
        initActivity();
        // onResume reads this setting again, and that later value is the one the timers use.
        mScreenSaverTime = CacheUtility.getTimerToScreenSaver(getApplicationContext());

    }

    /**
     * Binds views and listeners and loads the session data. It reads Intent extras, so the
     * launching Intent is expected to carry message_session_id and, where needed, the rule and
     * user extras.
     */
    public void initActivity() {
        mImgScroll = findViewById(R.id.imgNewMessage);
        mEdtMessage = findViewById(R.id.edtMessage);
        mBtnSend = findViewById(R.id.btnSend);
        mTxtDateHeader = findViewById(R.id.txtDateHeader);
        mTxtSmsAlert = findViewById(R.id.txtSmsAlert);
        mImgAttachment = findViewById(R.id.imgAttachmentt);
        mFrameAttachment = findViewById(R.id.frameAttachment);
        mBtnSelectVideo = findViewById(R.id.btnSelectVideo);
        mBtnCloseShare = findViewById(R.id.btnCloseShare);
        mBtnMap = findViewById(R.id.btnMap);
        mLinearMedia = findViewById(R.id.linearMedia);
        mLinearMessageArea = findViewById(R.id.linearMessageArea);
        mLinearSendArea = findViewById(R.id.linearSendArea);
        mImgCamera = findViewById(R.id.imgCamera);
        mImgSendVoice = findViewById(R.id.imgSendVoice);
        mImgLock = findViewById(R.id.imgLock);
        mRecyclerView = findViewById(R.id.recyMessages);
        mImgBlur = findViewById(R.id.linearBlur);
        mRelativeRoot = findViewById(R.id.main);
        mImgVideo = findViewById(R.id.imgVideo);
        mImgVoice = findViewById(R.id.imgVoice);
        mTxtDateHeader.setVisibility(View.GONE);
        mImgScroll.setOnClickListener(v -> {
            scrollBottom();
        });
        mEdtMessage.addTextChangedListener(mTypingTextWatcher);
        mTxtSmsAlert.setText(TextData.FIRST_MESSAGE);
        // Hides the soft keyboard before toggling the attachment panel. getCurrentFocus can be
        // null when nothing has focus, and the empty catch lets the toggle still happen in that
        // case.
        mImgAttachment.setOnClickListener(v -> {
            try {
                InputMethodManager inputManager = (InputMethodManager)
                        this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {

            }

            // Toggles rather than shows, so a second tap on the attachment icon closes the panel.
            mFrameAttachment.setVisibility(mFrameAttachment.getVisibility() == View.VISIBLE ? View.GONE :
                    View.VISIBLE);
        });

        // One-shot listener that removes itself on the first layout pass and stores the root's
        // measured size. Below API 16 the older removal method is used, since
        // removeOnGlobalLayoutListener does not exist there.
        ViewTreeObserver vto = mRelativeRoot.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    mRelativeRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    mRelativeRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                mWidthRelativeRoot = mRelativeRoot.getMeasuredWidth();
                mHeightRelativeRoot = mRelativeRoot.getMeasuredHeight();

            }
        });
        // Runs on every layout pass to detect the soft keyboard and move the lock button out of
        // its way. The keyboard counts as visible when more than a third of the screen is hidden.
        // Example: a 1920 px screen with a visible frame 1100 px tall gives a difference of 820,
        // above 640, so mVisible becomes true.
        mRelativeRoot.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            mRelativeRoot.getWindowVisibleDisplayFrame(r);
            int screenHeight = mRelativeRoot.getRootView().getHeight();
            mHeightDifference = screenHeight - (r.bottom - r.top);
            mVisible = mHeightDifference > screenHeight / 3;
            // Four cases by edge and keyboard state. At the top the button sits 5 dp down with the
            // keyboard shown and at 0 without it. At the bottom it sits just above the send area,
            // lifted by the hidden height when the keyboard is shown.
            if (mIsSlidingTop && mVisible) {
                ObjectAnimator positionAnimation = ObjectAnimator.ofFloat(mImgLock, View.Y,
                        +AndroidUtil.convertDpToPixel(5, getApplicationContext()));
                positionAnimation.start();

            } else if (!mIsSlidingTop && mVisible) {

                // Example: a root of 1800, a hidden height of 800, a send area of 150 and a button
                // of 100 give Y = 1800 - 1050 = 750.
                ObjectAnimator positionAnimation = ObjectAnimator.ofFloat(mImgLock, View.Y,
                        mHeightRelativeRoot - (mHeightDifference + mLinearSendArea.getHeight() + mImgLock.getHeight()));
                positionAnimation.start();

            } else if (mIsSlidingTop && !mVisible) {

                ObjectAnimator positionAnimation = ObjectAnimator.ofFloat(mImgLock, View.Y,
                        0);
                positionAnimation.start();

            } else if (!mIsSlidingTop && !mVisible) {

                ObjectAnimator positionAnimation = ObjectAnimator.ofFloat(mImgLock, View.Y,
                        mHeightRelativeRoot - (mImgLock.getHeight() + mLinearSendArea.getHeight() + AndroidUtil.convertDpToPixel(5,
                                getApplicationContext())));
                positionAnimation.start();
            }

        });

        // Swipes move the lock button to an edge of the root, 5 dp in from it. Vertical swipes
        // also set mIsSlidingTop, so the keyboard listener keeps the button on that edge on later
        // layout passes.
        SwipeEvents.detect(mImgLock, new SwipeEvents.SwipeCallback() {
            @Override
            public void onSwipeTop() {
                mIsSlidingTop = true;
                ObjectAnimator positionAnimation = ObjectAnimator.ofFloat(mImgLock, View.Y,
                        0 + AndroidUtil.convertDpToPixel(5, getApplicationContext()));
                positionAnimation.start();
            }

            @Override
            public void onSwipeRight() {
                // The right-edge target is the root width captured by the one-shot listener, minus
                // the button width and a 5 dp margin.
                ObjectAnimator positionAnimation = ObjectAnimator.ofFloat(mImgLock, View.X,
                        mWidthRelativeRoot - (mImgLock.getWidth() + AndroidUtil.convertDpToPixel(5, getApplicationContext())));
                positionAnimation.start();

            }

            @Override
            public void onSwipeBottom() {
                mIsSlidingTop = false;
                float keybord;
                // With the keyboard up the target sits above the send area and the hidden height.
                // Otherwise the button height and a 5 dp margin are subtracted as well.
                if (mVisible) {
                    keybord = mHeightRelativeRoot - (mHeightDifference + mLinearSendArea.getHeight());
                } else {
                    keybord = mHeightRelativeRoot - (mImgLock.getHeight() + mLinearSendArea.getHeight() + AndroidUtil.convertDpToPixel(5, getApplicationContext()));

                }
                ObjectAnimator positionAnimation = ObjectAnimator.ofFloat(mImgLock, View.Y,
                        keybord);
                positionAnimation.start();
            }

            @Override
            public void onSwipeLeft() {
                ObjectAnimator positionAnimation = ObjectAnimator.ofFloat(mImgLock, View.X,
                        0 + AndroidUtil.convertDpToPixel(5, getApplicationContext()));
                positionAnimation.start();

            }
        });

        // With no lock type chosen yet, a tap opens the lock setup screen. Otherwise it locks the
        // chat at once.
        mImgLock.setOnClickListener(view -> {
            if (AppData.sLockType.isEmpty()) {
                startActivity(LockChooseActivity.class);
            } else {
                mSetBlur = true;
                addBlurLayout();
            }
        });

        // Cancels the notifications held by the application's notification manager as soon as the
        // chat opens.
        LGBTApp keyApplication = (LGBTApp) getApplication();
        keyApplication.notificationManager.cancelAll();
        // Tapping the panel itself toggles it, which closes it while it is open.
        mFrameAttachment.setOnClickListener(view -> {
            mFrameAttachment.setVisibility(mFrameAttachment.getVisibility() == View.VISIBLE ? View.GONE :
                    View.VISIBLE);
        });
        mImgCamera.setOnClickListener(view -> {
            // From API 23 permissions are requested at run time. The anonymous BaseFragment
            // supplies the onPermissionGranted callback, which opens the camera once the listed
            // permissions are granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkPermission(new BaseFragment() {
                    @Override
                    public void onPermissionGranted() {
                        openCamera();
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            } else {
                openCamera();
            }
        });
        // Same permission flow as the camera, but it opens the video picker.
        mBtnSelectVideo.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkPermission(new BaseFragment() {
                    @Override
                    public void onPermissionGranted() {
                        openVideoSelector();
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            } else {
                openVideoSelector();
            }
        });
        mBtnCloseShare.setOnClickListener(view -> {
            mFrameAttachment.setVisibility(View.GONE);
        });
        mBtnMap.setOnClickListener(v -> {
            startActivityForResult(new Intent(this, MapsActivity.class), PICK_MAP);
            mFrameAttachment.setVisibility(View.GONE);
        });

        // Records audio in AudioRecordActivity, whose result comes back under PICK_AUDIO. On API
        // 23 and up this happens only after the microphone and storage permissions are granted.
        mImgSendVoice.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkPermission(new BaseFragment() {
                            @Override
                            public void onPermissionGranted() {
                                Intent intent = new Intent(BaseChatActivitiy.this, AudioRecordActivity.class);
                                BaseChatActivitiy.this.startActivityForResult(intent, PICK_AUDIO);
                            }
                        }, Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                Intent intent = new Intent(BaseChatActivitiy.this, AudioRecordActivity.class);
                startActivityForResult(intent, PICK_AUDIO);

            }
        });

        // The session id has to be read before getContactFromRealm, which queries by it.
        mSessionID = getIntent().getStringExtra("message_session_id");
        getContactFromRealm();
        // When the extras are absent the defaults are rule off, zero messages and zero revokes.
        mRuleStatus = getIntent().getBooleanExtra("chat_rule_status", false);
        mMessageCount = getIntent().getIntExtra("chat_message_count", 0);
        mRevokeCount = getIntent().getIntExtra("chat_revoke_count", 0);
        // Asynchronous. The reply arrives in userInfoResult and overwrites the name, id and image
        // chosen below.
        mPresenter.getUserInfo(mSessionID);
        // Without a stored session row the peer's details come from the Intent extras. With one
        // they come from the row.
        if (mContactModel == null) {
            mSelectedUserName = getIntent().getStringExtra("chat_user_name");
            mSelectedUserId = getIntent().getStringExtra("chat_user_id");
            mSelectedUserImageUrl = getIntent().getStringExtra("chat_image_url");
            setActionBar();
        } else {
            mSelectedUserName = mContactModel.getNickName();
            mSelectedUserImageUrl = mContactModel.getProfileImage();
            mSelectedUserId = mContactModel.getUserId();
            setActionBar();
        }
        // Both call buttons pass the call type to the presenter. "video" is the same string that
        // callRequestResponse checks to choose the video screen.
        mImgVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("BaseChatActivitiy.onClick");
                mPresenter.startCall(mSelectedUserId, "video");
            }
        });
        mImgVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("BaseChatActivitiy.onClick");
                mPresenter.startCall(mSelectedUserId, "voice");

            }
        });

    }

    /**
     * Touches views directly, so it has to be called on the main thread. enableSendArea posts to
     * the UI thread and can be called from any thread.
     */
    protected void disableSendArea() {
        mEdtMessage.setEnabled(false);
        mBtnSend.setEnabled(false);
        mImgAttachment.setEnabled(false);
        mImgSendVoice.setEnabled(false);
        mImgCamera.setEnabled(false);
    }

    protected void enableSendArea() {
        runOnUiThread(() -> {
            mEdtMessage.setEnabled(true);
            mBtnSend.setEnabled(true);
            mImgAttachment.setEnabled(true);
            mImgSendVoice.setEnabled(true);
            mImgCamera.setEnabled(true);
        });
    }

    /**
     * findFirst returns null when no row matches mSessionID, and the rest of the screen treats
     * that as a chat without a stored session.
     */
    protected void getContactFromRealm() {
        // Uses the screen's Realm, opened on the first call. The change listener keeps the name and
        // image in step with later edits to the session row.
        if (mRealm == null) mRealm = Realm.getDefaultInstance();
        mContactModel = mRealm.where(SessionModel.class).equalTo("sessionId", mSessionID).findFirst();
        if (mContactModel != null) {
            // The listener only updates the fields. The header shows the new values at the next
            // setActionBar call, such as the one in onResume.
            mContactModel.addChangeListener(element -> {
                SessionModel contactModel = (SessionModel) element;
                mSelectedUserName = contactModel.getNickName();
                mSelectedUserImageUrl = contactModel.getProfileImage();
            });
        }
    }

    /**
     * Opens the system picker for a video on the device. The chosen item comes back under
     * PICK_VIDEO.
     */
    final void openVideoSelector() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        //sets the select file to all types of video
        intent.setType("video/*");
        //only data that is on the device
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        //starts new activity to select file and return data
        startActivityForResult(intent, PICK_VIDEO);
        // The attachment panel closes as soon as the picker is launched.
        mFrameAttachment.setVisibility(View.GONE);
    }

    /**
     * Builds a fresh full-screen lock overlay and shows it only when mSetBlur is set. When it is
     * shown, auto-lock stops, the blurred state is saved, a blurred snapshot of the root goes into
     * mImgBlur, the controls are hidden and the screen-saver timer starts. When mSetBlur is false
     * the overlay is built but never added.
     */
    private void addBlurLayout() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mEdtMessage.setEnabled(false);
        // A lock restored on resume while the screen is still locked replaces the overlay already
        // shown, so unlocking removes the only one.
        mRelativeRoot.removeView(mMyFrameLayout);
        mMyFrameLayout = new MyFrameLayout(this, 0.8f, 50);
        mMyFrameLayout.setLayoutParams(layoutParams);
        // onSucces is the unlock path and restores the screen through stopLockScreenTimer.
        mMyFrameLayout.addLockListener(new LockListener() {
            @Override
            public void onLocked() {
                mImgLock.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSucces() {
                stopLockScreenTimer();
            }
        });
        if (mSetBlur) {
            stopAutoLockTimer();
            CacheUtility.setBlur(this, mSetBlur);
            mImgLock.setVisibility(View.GONE);
            // The snapshot is captured before goneViews hides the controls, so the blurred image
            // still shows the chat as it looked.
            Blurry.with(this).radius(50).capture(mRelativeRoot).into(mImgBlur);
            goneViews();
            mRelativeRoot.addView(mMyFrameLayout);
            startLockScreenTimer();
        }
    }

    /**
     * Launches the camera library's capture screen. The result comes back under PICK_IMAGE, and
     * the attachment panel closes.
     */
    final void openCamera() {
        AnncaConfiguration.Builder camera = new AnncaConfiguration.Builder(BaseChatActivitiy.this, PICK_IMAGE);
        camera.setMediaAction(AnncaConfiguration.MEDIA_ACTION_UNSPECIFIED);
        camera.setFlashMode(2);
        camera.setMediaQuality(12);
        Annca annca = new Annca(camera.build());
        annca.launchCamera();
        mFrameAttachment.setVisibility(View.GONE);
    }

    /**
     * Hides the send area and the header while locked. The header views become INVISIBLE rather
     * than GONE, so the action bar keeps its layout, and visiableViews reverses all of this.
     */
    private void goneViews() {
        mImgLock.setVisibility(View.GONE);
        mLinearMessageArea.setVisibility(View.GONE);
        mEdtUserName.setVisibility(View.INVISIBLE);
        mImgProfile.setVisibility(View.INVISIBLE);
        mLinearName.setVisibility(View.INVISIBLE);
    }

    private void visiableViews() {
        mImgLock.setVisibility(View.VISIBLE);
        mLinearMessageArea.setVisibility(View.VISIBLE);
        mLinearName.setVisibility(View.VISIBLE);
        mEdtUserName.setVisibility(View.VISIBLE);
        mImgProfile.setVisibility(View.VISIBLE);
    }

    /**
     * Fires after the auto-lock delay. While the user is typing it reschedules itself for another
     * full delay instead of locking.
     */
    protected Runnable mAutoLockRunnable = () -> {
        Timber.d("" + mUserIsTyping);
        if (!mUserIsTyping) {
            mSetBlur = true;
            addBlurLayout();
        } else {
            startAutoLockTimer();
        }
    };

    /**
     * Opens the screen saver once the lock has stayed up for the chosen time. 2305 is the request
     * code for its result.
     */
    protected Runnable mRunScreenSaver = () ->
            startActivityForResult(new Intent(this, MatrixActivity.class), 2305);

    /**
     * Rereads both timer settings and the blurred flag on every resume, so changes made on other
     * screens take effect here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mScreenSaverTime = CacheUtility.getTimerToScreenSaver(getApplicationContext());
        mAutoLockTime = CacheUtility.getTimerToLock(getApplicationContext());
        mSetBlur = CacheUtility.blured(this);
        // Posts the auto-lock runnable. onPause removes it again, so pause and resume cycles do
        // not stack copies.
        startAutoLockTimer();
        // Each detected screenshot, and also any detector error, is reported over the socket for
        // this session. The subscription is disposed in onPause and again in onDestroy.
        mScreenShotSubscriber = RxScreenshotDetector.start(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                            SocketIntance.getInstance().sendScreenShot(mSessionID);
                        },
                        throwable -> {
                            SocketIntance.getInstance().sendScreenShot(mSessionID);
                        });
        mSetBlur = CacheUtility.blured(getApplicationContext());
        // With a stored session the header is refreshed, input is enabled only when the peer is
        // not blocked, and under the rule the send area is held once the cached list has reached
        // mMessageCount. Example: a limit of 3 with 3 cached messages holds sending.
        if (mContactModel != null) {
            mSelectedUserImageUrl = mContactModel.getProfileImage();
            setActionBar();
            viewStatus(!mContactModel.isBlocked());
            if (mRuleStatus && mCacheMessageList.size() >= mMessageCount) {
                holdSendingUntilReply();
            }
        }
        // From here the socket delivers typing, privacy and in-app alert events to this screen.
        SocketIntance.getInstance()
                .addTypingListener(this)
                .addPrivacyListener(this)
                .addInAppAlertListener(this);
        // A locked chat is relocked after the next layout pass, because the blur captures the root
        // view and needs it laid out. The listener removes itself after one run.
        if (mSetBlur) {
            mRelativeRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    addBlurLayout();
                    mRelativeRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * Shows the wait message and disables input. The dialog's confirm action does nothing more.
     */
    protected void holdSendingUntilReply() {
        getMessageBox().show(getString(R.string.please_wait_rule),
                true,
                () -> {
                });
        disableSendArea();
    }

    /**
     * Enables or disables the message inputs and tints the three icon buttons to match. Disabling
     * also closes the attachment panel if it is open.
     */
    private void viewStatus(boolean enabled) {
        mBtnSend.setEnabled(enabled);
        mImgAttachment.setEnabled(enabled);
        mImgCamera.setEnabled(enabled);
        mEdtMessage.setEnabled(enabled);
        mImgSendVoice.setEnabled(enabled);
        mImgCamera.setColorFilter(enabled ? getColorFromCompat(R.color.enabled_buttons_color) : getColorFromCompat(R.color.not_enabled_buttons_color), PorterDuff.Mode.SRC_IN);
        mImgSendVoice.setColorFilter(enabled ? getColorFromCompat(R.color.enabled_buttons_color) : getColorFromCompat(R.color.not_enabled_buttons_color), PorterDuff.Mode.SRC_IN);
        mImgAttachment.setColorFilter(enabled ? getColorFromCompat(R.color.enabled_buttons_color) : getColorFromCompat(R.color.not_enabled_buttons_color), PorterDuff.Mode.SRC_IN);
        if (!enabled && mFrameAttachment.getVisibility() == View.VISIBLE) {
            mFrameAttachment.setVisibility(View.GONE);
        }
    }

    /**
     * A setting of 23 schedules nothing. Any other setting is looked up in
     * AppData.mapScreenSaverTimes and multiplied by 1000, because postDelayed takes milliseconds.
     * Example: a mapped value of 30 posts the runnable 30000 ms later.
     */
    private void startAutoLockTimer() {
        if (mAutoLockTime != 23) {
            mAutoPostLock = AppData.mapScreenSaverTimes.get(mAutoLockTime) * 1000;
            mHandlerAutoLock.postDelayed(mAutoLockRunnable, mAutoPostLock);
        }
    }

    private void stopAutoLockTimer() {
        mHandlerAutoLock.removeCallbacks(mAutoLockRunnable);
    }

    /**
     * Uses the same map and the same 23 rule as auto-lock, but posts the screen-saver runnable.
     */
    private void startLockScreenTimer() {
        if (mScreenSaverTime != 23) {
            mPostScreenSaver = AppData.mapScreenSaverTimes.get(mScreenSaverTime) * 1000;
            mHandlerScreenSaver.postDelayed(mRunScreenSaver, mPostScreenSaver);
        }
    }

    /**
     * Unlock path. It starts ReadMessageService for this session with action_type 1, removes the
     * overlay, restores the controls, cancels the screen saver, saves the unblurred state, clears
     * the snapshot and restarts auto-lock.
     */
    public void stopLockScreenTimer() {
        startService(new Intent(getApplicationContext(), ReadMessageService.class)
                .putExtra("sid", mSessionID)
                .putExtra("action_type", 1));
        mEdtMessage.setEnabled(true);
        mRelativeRoot.removeView(mMyFrameLayout);
        visiableViews();
        mImgLock.setVisibility(View.VISIBLE);
        mHandlerScreenSaver.removeCallbacks(mRunScreenSaver);
        mSetBlur = false;
        CacheUtility.setBlur(this, mSetBlur);
        mImgBlur.setImageResource(android.R.color.transparent);
        mRecyclerView.setVisibility(View.VISIBLE);
        startAutoLockTimer();
    }

    /**
     * Posts to the UI thread, so callers on other threads can use it. The catch logs failures,
     * such as mChatAdapter not yet being set, instead of crashing.
     */
    protected void scrollBottom() {
        runOnUiThread(() -> {
            try {
                mImgScroll.setVisibility(View.GONE);
                mRecyclerView.scrollToPosition(mChatAdapter.getItemCount() - 1);
            } catch (Exception e) {
                Timber.d("e = " + e);
            }
        });
    }

    /**
     * The blurred flag is saved first, so reopening the chat restores the lock state.
     */
    @Override
    protected void onDestroy() {
        CacheUtility.setBlur(this, mSetBlur);
        super.onDestroy();
        mScreenShotSubscriber.dispose();
        // The session row's listener goes with the screen, then the Realm it was read from.
        if (mContactModel != null)
            mContactModel.removeAllChangeListeners();
        mRealm.close();
    }

    /**
     * Meant to be posted on mHandlerScroll for a delayed scroll. After scrolling it removes any
     * copies of itself still queued.
     */
    protected Runnable mRunScroll = new Runnable() {
        @Override
        public void run() {
            scrollBottom();
            mHandlerScroll.removeCallbacks(mRunScroll);
        }
    };

    /**
     * Ignores typing events from other sessions. For this one the shimmer runs for 3000 ms and the
     * typing label fades in, then straight back out.
     */
    @Override
    public void onTypingEvent(String sid) {
        if (mSessionID.equals(sid)) {
            runOnUiThread(()
                    -> {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(() -> mShimmerFrameLayout.stopShimmerAnimation());
                        // The timer runs this one task, so its thread ends with it.
                        timer.cancel();
                    }

                }, 3000);
                mShimmerFrameLayout.startShimmerAnimation();
                // The end listener clears itself before fading out, so the fade-out does not
                // trigger another fade.
                mTxtTyping.animate().alpha(1f).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        mTxtTyping.animate().setListener(null).alpha(0f);
                    }
                });
            });
        }
    }

    /**
     * Inflates the custom action bar and binds its views, so the header fields are null until the
     * first call. It runs again from onResume, each time inflating a new custom view and setting
     * new listeners.
     */
    private void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.geriok);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(getLayoutInflater().inflate(R.layout.custom_chat_action_bar, null),
                new android.support.v7.app.ActionBar.LayoutParams(
                        ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setElevation(1);
        mEdtUserName = findViewById(R.id.edtUserName);
        mImgProfile = findViewById(R.id.imgProfile);
        mImgPrivacy = findViewById(R.id.imgPrivacy);
        mImgProfile.setOnClickListener(view -> {
            Intent in = new Intent(BaseChatActivitiy.this, ContactDetailActivity.class);
            in.putExtra("message_session_id", mSessionID);
            in.putExtra("chat_user_name", mSelectedUserName);
            in.putExtra("chat_image_url", mSelectedUserImageUrl);
            startActivity(in);
        });

        mLinearEdit = findViewById(R.id.linearEdit);
        mLinearTitle = findViewById(R.id.linearTitle);
        mLinearName = findViewById(R.id.linearName);
        mTxtClose = findViewById(R.id.txtClose);
        mTxtDelete = findViewById(R.id.txtDelete);
        mTxtRevoke = findViewById(R.id.txtRevoke);
        mTxtTyping = findViewById(R.id.txtTyping);
        mShimmerFrameLayout = findViewById(R.id.shimmerlayout);
        mEdtUserName.setText(mSelectedUserName);
        mEdtUserName.setEnabled(false);
        // Loads the avatar as a 150 by 150 center crop and shows a placeholder while it downloads.
        Picasso.with(getApplicationContext())
                .load(mSelectedUserImageUrl)
                .resize(150, 150)
                .centerCrop()
                .placeholder(R.mipmap.profile_dummy)
                .into(mImgProfile);

        // Close leaves selection mode: it clears the adapter's per-position state and both
        // selection collections, then redraws the list.
        mTxtClose.setOnClickListener(view -> {
            mLinearEdit.setVisibility(View.GONE);
            mLinearTitle.setVisibility(View.VISIBLE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mChatAdapter.status.clear();
            mSelectedList.clear();
            mPosMap.clear();
            mChatAdapter.notifyDataSetChanged();
        });
        // Delete removes the selected messages from Realm in one transaction and drops their
        // positions from the adapter's status map. Each selected local id is expected to match a
        // stored message, because findFirst returns null otherwise.
        mTxtDelete.setOnClickListener(view -> {
            mRealm.executeTransaction(realm -> {
                mChatAdapter.notifyDataSetChanged();
                for (int i = 0; i < mSelectedList.size(); i++) {
                    int localId = mSelectedList.get(i);
                    MessageModel m = realm.where(MessageModel.class).equalTo("localId", localId).findFirst();
                    mChatAdapter.status.remove(mPosMap.get(localId));
                    m.deleteFromRealm();
                }
                mSelectedList.clear();
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                mLinearEdit.setVisibility(View.GONE);
                mLinearTitle.setVisibility(View.VISIBLE);
            });
        });

        // When the rule is on and no revokes are left, the screen only leaves selection mode.
        // Otherwise one revoke is used up, and a single post.message.revoke request carries a
        // session id and a transaction id for each selected message.
        mTxtRevoke.setOnClickListener(view -> {
            if (mRevokeCount == 0 && mRuleStatus) {
                mLinearEdit.setVisibility(View.GONE);
                mLinearTitle.setVisibility(View.VISIBLE);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                mChatAdapter.status.clear();
                mSelectedList.clear();
                mPosMap.clear();
                mChatAdapter.notifyDataSetChanged();
            } else {
                mRevokeCount--;
                BaseSocketModel<PostRevoke> baseModel = new BaseSocketModel<PostRevoke>();
                baseModel.transectionType = "post.message.revoke";
                for (int i = 0; i < mSelectedList.size(); i++) {
                    int localId = mSelectedList.get(i);
                    MessageModel m = mRealm.where(MessageModel.class)
                            .equalTo("localId", localId).findFirst();
                    PostRevoke revokeModel = new PostRevoke();
                    revokeModel.sid = mSessionID;
                    revokeModel.tid = String.valueOf(m.getTransactionId());
                    baseModel.data.add(revokeModel);
                    mChatAdapter.status.remove(mPosMap.get(localId));
                }
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                String sendObject = mGson.toJson(baseModel);
                // The first callback deletes the messages locally. The second marks them for
                // revoke. Both clear mSelectedList, so the list must stay unchanged until one of
                // them runs.
                // The callbacks may run after the screen is gone, so each opens and closes its own
                // Realm reference.
                SocketIntance.getInstance().postRevoke(sendObject, () -> {
                            Realm revokeRealm = Realm.getDefaultInstance();
                            revokeRealm.executeTransaction(realm -> {
                                for (int i = 0; i < mSelectedList.size(); i++) {
                                    int localId = mSelectedList.get(i);
                                    mChatAdapter.notifyDataSetChanged();
                                    MessageModel m = realm.where(MessageModel.class)
                                            .equalTo("localId", localId).findFirst();
                                    m.deleteFromRealm();
                                }
                                mSelectedList.clear();
                            });
                            revokeRealm.close();
                        },
                        () -> {
                            Realm revokeRealm = Realm.getDefaultInstance();
                            revokeRealm.executeTransaction(realm -> {
                                for (int i = 0; i < mSelectedList.size(); i++) {
                                    int localId = mSelectedList.get(i);
                                    MessageModel m = realm.where(MessageModel.class)
                                            .equalTo("localId", localId).findFirst();
                                    m.setWillBeRevoke(true);
                                }
                                mSelectedList.clear();
                            });
                            revokeRealm.close();
                        });
                mLinearEdit.setVisibility(View.GONE);
                mLinearTitle.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Called by the adapter when a message is selected. It shows the edit bar, hides the home
     * arrow, and offers Revoke only when hasImcomeMessage is false.
     */
    @Override
    public void onItemSelected(int position, int localId, boolean hasImcomeMessage) {
        mPosMap.put(localId, position);
        mSelectedList.add(localId);
        mLinearEdit.setVisibility(View.VISIBLE);
        mLinearTitle.setVisibility(View.GONE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mTxtRevoke.setVisibility(!hasImcomeMessage ? View.VISIBLE : View.GONE);
    }

    /**
     * indexOf finds the position of the local id first, so the id is removed by value rather than
     * being taken as an index. The id has to be in the list. The edit bar closes when the last
     * selection is removed.
     */
    @Override
    public void onItemUnSelected(int position, int localId, boolean hasImcomeMessage) {
        mPosMap.remove(localId);
        mSelectedList.remove(mSelectedList.indexOf(localId));
        mTxtRevoke.setVisibility(hasImcomeMessage ? View.GONE : View.VISIBLE);
        if (mSelectedList.isEmpty()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mLinearEdit.setVisibility(View.GONE);
            mLinearTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pausing stops the screenshot detector and the auto-lock timer, and onResume starts both
     * again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mEdtUserName.setEnabled(false);
        mLinearSendArea.setVisibility(View.VISIBLE);
        mScreenShotSubscriber.dispose();
        stopAutoLockTimer();
    }

    /**
     * The home arrow finishes the screen. Other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Back first closes the attachment panel if it is open, and leaves the screen only otherwise.
     */
    @Override
    public void onBackPressed() {
        if (mFrameAttachment.getVisibility() == View.VISIBLE) {
            mFrameAttachment.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Both badge animations post to the UI thread, so they can be called from socket callbacks on
     * any thread.
     */
    private void showPrivacyImage() {
        runOnUiThread(() -> {
            new PuffInAnimation(mImgPrivacy)
                    .setDuration(100)
                    .animate();
        });
    }

    private void hidePrivacyImage() {
        runOnUiThread(() -> {
            new PuffOutAnimation(mImgPrivacy)
                    .setDuration(100)
                    .animate();
        });
    }

    /**
     * Reacts only to the peer of this chat.
     */
    @Override
    public void onUserPrivacyOn(String userId) {
        if (userId.equals(mSelectedUserId)) {
            showPrivacyImage();
        }
    }

    @Override
    public void onUserPrivacyOff(String userId) {
        if (userId.equals(mSelectedUserId)) {
            hidePrivacyImage();
        }
    }

    /**
     * Uses the first user in the reply. A privacy of "0" hides the badge and any other value shows
     * it, the call icons take the peer's voice and video states, and the header takes the returned
     * name and image. An empty user list changes nothing.
     */
    @Override
    public void userInfoResult(UserInfo userInfo) {
        if (userInfo.users.size() > 0) {
            if (userInfo.users.get(0).privacy.equals("0")) {
                hidePrivacyImage();
            } else {
                showPrivacyImage();
            }
            mImgVoice.setIcon(ChatCallView.Type.voice, userInfo.users.get(0).voiceStatus);
            mImgVideo.setIcon(ChatCallView.Type.video, userInfo.users.get(0).videoStatus);

            mSelectedUserName = userInfo.users.get(0).userName;
            mSelectedUserId = userInfo.users.get(0).userId;
            mEdtUserName.setText(mSelectedUserName);
            mSelectedUserImageUrl = userInfo.users.get(0).profileImage;
            Picasso.with(getApplicationContext())
                    .load(mSelectedUserImageUrl)
                    .resize(150, 150)
                    .centerCrop()
                    .placeholder(R.mipmap.profile_dummy)
                    .into(mImgProfile);

            // Writes the fresh name, block state and image back to the session row for
            // userInfo.sid, if that row exists. The reply may come after the screen is gone, so it
            // opens and closes a Realm reference of its own.
            Realm userRealm = Realm.getDefaultInstance();
            userRealm.executeTransaction(realm -> {
                SessionModel contactModel = realm.where(SessionModel.class).equalTo("sessionId", userInfo.sid).findFirst();
                if (contactModel != null) {
                    contactModel.setNickName(mSelectedUserName);
                    contactModel.setBlocked(userInfo.isBlocked());
                    contactModel.setProfileImage(userInfo.users.get(0).profileImage);
                    realm.copyToRealmOrUpdate(contactModel);
                }
            });
            userRealm.close();
        }
    }

    /**
     * Lets the presenter close the screen.
     */
    @Override
    public void finishActivity() {
        finish();
    }

    /**
     * Applies the saved nickname to the header and to the session row, if that row exists, then
     * ends name editing.
     */
    @Override
    public void nickNameResult(NickNameModel nickNameModel) {
        mEdtUserName.setText(nickNameModel.nickName);
        Realm nickRealm = Realm.getDefaultInstance();
        // The row is read before the transaction and changed inside it, because Realm only allows
        // writes to a managed object within a transaction.
        SessionModel contactModel = nickRealm.where(SessionModel.class)
                .equalTo("sessionId", nickNameModel.sessionId).findFirst();
        nickRealm.executeTransaction(realm -> {
            if (contactModel != null)
                contactModel.setNickName(nickNameModel.nickName);
        });
        nickRealm.close();
        // Flips mIsEditOpen, locks the name field, moves the cursor to the end, toggles the send
        // area's visibility and raises the global AppData.sIsUpdateNickName flag.
        mIsEditOpen = !mIsEditOpen;
        mEdtUserName.setEnabled(false);
        mEdtUserName.setFocusable(false);
        mEdtUserName.setFocusableInTouchMode(true);
        mEdtUserName.setSelection(mEdtUserName.getText().toString().length());
        mLinearSendArea.setVisibility(mLinearSendArea.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        AppData.sIsUpdateNickName = true;
    }

    /**
     * Offers the subscription screen after a socket alert. It posts to the UI thread, so it can be
     * called from a non-UI thread.
     */
    @Override
    public void onAlert() {
        runOnUiThread(() -> {
            getMessageBox().show(getString(R.string.inapp_alert), true,
                    () -> {
                        startActivity(InAppActivity.class);
                    }, () -> {
                    });
        });
    }

    /**
     * Same offer, raised from the call flow. The from_call extra marks the launch as coming from a
     * call.
     */
    @Override
    public void openInAppActivity() {
        getMessageBox().show(getString(R.string.call_inapp_alert), true,
                () -> {
                    startActivity(new Intent(BaseChatActivitiy.this, InAppActivity.class)
                            .putExtra("from_call",true));
                },
                () -> {
                });
    }

    /**
     * Records that this side placed the call, then opens the video screen when callType is "video"
     * and the voice screen for any other value. All call and peer details are passed as extras.
     */
    @Override
    public void callRequestResponse(String callType, String callSessionId, String callToken, String callKey, int maxTime, String nickname, String gender, String horoscope, String profileImage, String age, String locationName) {
        OpenTokConfig.whoCall = OpenTokConfig.WhoCall.me;
        Intent in = new Intent(BaseChatActivitiy.this,
                callType.equals("video") ? TokBoxVideoActivity.class : TokBoxVoiceActivity.class);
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

}
