/*
 * Runs the screen for one chat session. loadHistory binds a live, sorted Realm query of the
 * session's messages to the RecyclerView. Every outgoing item is first written to Realm by
 * addMessageToRealm and then sent: text and locations go over the socket as encrypted JSON and
 * turn Sent when the socket reports success, while images, videos and audio go to
 * FileUploadService. New-message notices from the socket lift the send hold and, while the screen
 * is resumed and not blurred, mark the message Read and report it. Listeners are registered in
 * onCreate and removed in onDestroy; the connection subscription lives from onResume to onPause.
 */
package com.galveto.lgbtmessenger.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.app.TextData;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.data.realm.MessageModel;
import com.galveto.lgbtmessenger.data.realm.SessionModel;
import com.galveto.lgbtmessenger.data.socket.SocketFields;
import com.galveto.lgbtmessenger.service.FileUploadService;
import com.galveto.lgbtmessenger.service.ReadMessageService;
import com.galveto.lgbtmessenger.socket.RxSocketConnection;
import com.galveto.lgbtmessenger.socket.SocketIntance;
import com.galveto.lgbtmessenger.socket.callback.CallBack;
import com.galveto.lgbtmessenger.socket.callback.SocketSessionMessageListener;
import com.galveto.lgbtmessenger.socket.models.BaseSocketModel;
import com.galveto.lgbtmessenger.socket.models.ReportModel;
import com.galveto.lgbtmessenger.socket.models.SocketSendMessageModel;
import com.galveto.lgbtmessenger.util.AndroidUtil;
import com.galveto.lgbtmessenger.util.ConvertByte;
import com.galveto.lgbtmessenger.util.Encryptor;

import io.github.memfis19.annca.internal.ui.preview.PreviewActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.util.Calendar;

import timber.log.Timber;

public class ChatActivity extends BaseChatActivitiy implements SocketSessionMessageListener {
    /**
     * Kept as a field because the scroll listener asks it for the first visible row.
     */
    LinearLayoutManager linearLayoutManager;
    int firstVisibleInListview;
    /**
     * Created in each onResume and disposed in onPause and again in onDestroy.
     */
    protected Disposable conntectionDisposable;

    /**
     * The layout is set before super.onCreate, so the base class's onCreate already runs with this
     * layout in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat);
        super.onCreate(savedInstanceState);

        // Marks this session as the selected one and registers for its messages; onDestroy clears
        // the selection and the listener.
        SocketIntance.getInstance().setSelectedSessinId(mSessionID).addSessionMessgeListener(this);

        // Must run before the emptiness check, because it is what assigns mCacheMessageList.
        loadHistory();
        if (mCacheMessageList.isEmpty())
            mTxtSmsAlert.setVisibility(View.VISIBLE);
        // The text is set whether or not the alert is shown, so the change listener only has to
        // toggle visibility later.
        mTxtSmsAlert.setText(TextData.NETWORK_BLANK_SCREEN);
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Whitespace-only input is ignored, and what is sent is the trimmed text.
                if (!isEmpty()) {
                    mTxtSmsAlert.setVisibility(View.INVISIBLE);
                    sendMessage(mEdtMessage.getText().toString().trim(), SocketFields.ContentTypes.Message);
                }
            }
        });
    }

    /**
     * Asks ReadMessageService to act on this session with action_type 2; it is started each time
     * the connection observable reports true.
     */
    private void sendWaitingMessages() {

        Intent intent = new Intent(this, ReadMessageService.class);
        intent.putExtra("sid", mSessionID);
        intent.putExtra("action_type", 2);
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        // The live list's listeners go before the base class closes the Realm it came from.
        mCacheMessageList.removeAllChangeListeners();
        super.onDestroy();
        SocketIntance.getInstance().clearSelectedSessinId();
        // With the selection cleared, the socket slots that still hold this screen are emptied.
        SocketIntance.getInstance().removeListener(this);
        // Taking the adapter away recycles every row holder, and the adapter unregisters each
        // recycled holder from the EventBus.
        mRecyclerView.setAdapter(null);
        // dispose is idempotent, so calling it again after onPause has already disposed has no
        // further effect.
        conntectionDisposable.dispose();
        // A paused clip is released with the screen; a playing one was released at pause.
        if (BaseChatActivitiy.sMediaPlayer != null && !BaseChatActivitiy.sMediaPlayer.isPlaying()) {
            BaseChatActivitiy.sMediaPlayer.release();
            BaseChatActivitiy.sMediaPlayer = null;
        }
    }

    private void loadHistory() {
        // A live RealmResults for this session without rows flagged willBeRevoke, ordered by
        // localId from oldest to newest. The adapter and the change listener both see inserts and
        // updates without a new query.
        mCacheMessageList = mRealm.where(MessageModel.class).
                equalTo("sessionID", mSessionID).
                equalTo("willBeRevoke", false)
                .findAllSorted("localId", Sort.ASCENDING);
        linearLayoutManager = new LinearLayoutManager(this);

        linearLayoutManager.setReverseLayout(false);
        // With ascending order and stackFromEnd, a short list sits at the bottom and the newest
        // message is next to the input.
        linearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mChatAdapter = new ChatAdapterMultiHolder(this, mCacheMessageList, this);
        // Stable ids let RecyclerView match rows across data changes by id rather than by
        // position.
        mChatAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mChatAdapter);

        firstVisibleInListview = linearLayoutManager.findFirstVisibleItemPosition();
        // Toggles the empty-list alert whenever the query result changes, for example after the
        // first message is written or the last one is revoked.
        mCacheMessageList.addChangeListener(new OrderedRealmCollectionChangeListener<RealmResults<MessageModel>>() {
            @Override
            public void onChange(RealmResults<MessageModel> messageModels, OrderedCollectionChangeSet changeSet) {
                if (mTxtSmsAlert != null)
                    mTxtSmsAlert.setVisibility(messageModels.isEmpty() ? View.VISIBLE : View.INVISIBLE);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                try {
                    // Returns NO_POSITION (-1) when no row is visible; get then throws, and the
                    // catch below leaves the header with its previous text.
                    int currentFirstVisible = linearLayoutManager.findFirstVisibleItemPosition();

                    {
                        // getDate holds seconds as a string, so the header shows the time of the
                        // topmost visible message after parsing and formatting.
                        mTxtDateHeader.setText(AndroidUtil.getHourAndMinute(Long.parseLong(mCacheMessageList.get(currentFirstVisible).getDate())));
                    }

                } catch (Exception ex) {

                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


            }
        });

    }

    /**
     * One Gson instance serialises both the send payloads and the read reports.
     */
    private Gson gson = new Gson();

    public void sendMessage(String message, SocketFields.ContentTypes contentTypes) {
        // While the rule hold is on, sending stops once the local list holds mMessageCount rows.
        // For example, with mMessageCount 3 and three rows stored, a fourth send only calls
        // holdSendingUntilReply; onUserNotifyMessagesNew clears the hold.
        if (mRuleStatus && mCacheMessageList.size() >= mMessageCount) {
            holdSendingUntilReply();
            return;
        }

        // The row is stored before sending, so it appears at once in state Waiting; its
        // transaction id is what the success callback uses to find it again.
        final MessageModel messageModel = addMessageToRealm(message, "", contentTypes, null);

        SocketSendMessageModel sendModel = new SocketSendMessageModel();
        sendModel.contentType = contentTypes.getValue();
        // Only the socket payload is encrypted; the Realm row keeps the text as typed.
        sendModel.message = Encryptor.encrypt(message);
        sendModel.sessionId = mSessionID;
        // Carries the same id as the stored row, as a string.
        sendModel.transectionId = String.valueOf(messageModel.getTransactionId());

        BaseSocketModel<SocketSendMessageModel> baseModel = new BaseSocketModel<SocketSendMessageModel>();
        baseModel.transectionType = "post.message";
        baseModel.data.add(sendModel);
        String sendObject = gson.toJson(baseModel);

        // First callback runs on success, second on failure. On failure only a log line is
        // written, and a text or location row stays Waiting.
        SocketIntance.getInstance().sendMessage(sendObject, new CallBack() {
            @Override
            public void Invoke() {
                scrollBottom();
                // The ack may come after the screen is gone, so it opens and closes a Realm
                // reference of its own.
                Realm sentRealm = Realm.getDefaultInstance();
                sentRealm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // The row is looked up by transaction id because the messageModel returned
                        // by addMessageToRealm is an unmanaged copy.
                        MessageModel message = realm.where(MessageModel.class).
                                equalTo("transactionId", messageModel.getTransactionId()).findFirst();
                        if (message != null) {
                            message.setMessageState(SocketFields.SocketMessageState.Sent.getValue());
                            realm.copyToRealmOrUpdate(message);

                        }
                    }
                });
                sentRealm.close();

            }
        }, new CallBack() {
            @Override
            public void Invoke() {
                Timber.d("ChatActivity.Invoke: Mesaj gönderilemedi");
            }
        });


        // The input is cleared as soon as the send is queued, whatever its outcome.
        mEdtMessage.setText("");
    }


    private boolean isEmpty() {
        return mEdtMessage.getText().toString().trim().length() == 0;
    }


    /**
     * Sends an already serialised report over the socket, with no callbacks.
     */
    private void readMessage(String sendMessage) {
        SocketIntance.getInstance().sendMessage(sendMessage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored entirely, including the delayed scroll at the end.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PICK_IMAGE) {

                String path = data.getStringExtra("io.memfis19.annca.camera_video_file_path");
                // Both keys are the extras that the annca preview returns.
                boolean isVideo = data.getBooleanExtra("camera_file_type", false);
                String caption = data.getStringExtra("caption");

                Timber.d("path = " + path + " type = " + isVideo + "caption = " + caption);
                final File file = new File(path);
                MessageModel messageModel = null;
                if (isVideo) {
                    // For a video, a mini thumbnail is drawn from the file and saved as a PNG
                    // named after it, for example clip.mp4 becomes
                    // LGBTMessenger/Videos/thumbs/clip.png on external storage. Its path is stored
                    // with the row.
                    Bitmap thumbImage = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(),
                            MediaStore.Video.Thumbnails.MINI_KIND);
                    String thumnail = Environment
                            .getExternalStorageDirectory()
                            + File.separator
                            + "LGBTMessenger/Videos/thumbs/"
                            + file.getName().replace(".mp4",".png");
                    AndroidUtil.saveBitmapToLocation(thumbImage, 100,thumnail);
                    messageModel = addMessageToRealm(caption, path, SocketFields.ContentTypes.Video, thumnail);
                } else {
                    // An image row stores no thumbnail path; instead, the bytes of the whole image
                    // file go into its thumbnail field.
                    messageModel = addMessageToRealm(caption, file.getAbsolutePath(), SocketFields.ContentTypes.Image, null);
                    final MessageModel finalMessageModel = messageModel;
                    mRealm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // addMessageToRealm returns the unmanaged object, so the thumbnail is
                            // written to the stored row through copyToRealmOrUpdate.
                            finalMessageModel.setThumbnail(ConvertByte.fileToByte(new File(file.getAbsolutePath())));
                            realm.copyToRealmOrUpdate(finalMessageModel);
                        }
                    });
                }


                // The upload of the picked file is handed to FileUploadService; the row is already
                // stored by this point.
                sendFile(file, messageModel);

            } else if (requestCode == PICK_VIDEO) {
                String selectedFilePath = null;

                // A gallery pick is resolved to a file path and opened in PreviewActivity with
                // code 103. Its result comes back here as COMPRESED_VIDEO.
                Uri selectedFileUri = data.getData();
                selectedFilePath = AndroidUtil.getPath(getApplicationContext(), selectedFileUri);
                Intent intent = PreviewActivity.newIntent(this, 103, selectedFilePath);
                startActivityForResult(intent, COMPRESED_VIDEO);

            } else if (requestCode == COMPRESED_VIDEO) {

                String path = data.getStringExtra("io.memfis19.annca.camera_video_file_path");
                data.getBooleanExtra("camera_file_type", false);
                String caption = data.getStringExtra("caption");
                File file = new File(path);
                // Same thumbnail steps as the video case of PICK_IMAGE, except that the bitmap is
                // recycled once it is saved.
                Bitmap thumbImage = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(),
                        MediaStore.Video.Thumbnails.MINI_KIND);
                String thumnail = Environment
                        .getExternalStorageDirectory()
                        + File.separator
                        + "LGBTMessenger/Videos/thumbs/"
                        + file.getName().replace(".mp4",".png");
                AndroidUtil.saveBitmapToLocation(thumbImage, 100,thumnail);
                try {
                    thumbImage.recycle();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                MessageModel messageModel = addMessageToRealm(caption, path, SocketFields.ContentTypes.Video,thumnail);
                sendFile(file, messageModel);

            } else if (requestCode == PICK_MAP) {
                // Missing extras default to 0. The pair is sent as text like "41.0,29.0" through
                // sendMessage, so the rule hold applies to locations too.
                Double latitute = data.getDoubleExtra("getLatitude", 0);
                Double longitude = data.getDoubleExtra("getLongitude", 0);
                sendMessage(latitute + "," + longitude, SocketFields.ContentTypes.Location);
            } else if (requestCode == PICK_AUDIO) {
                String audio_path = data.getStringExtra("audio_path");
                File file = new File(audio_path);

                // Audio rows carry no caption and no thumbnail.
                MessageModel messageModel = addMessageToRealm("", audio_path, SocketFields.ContentTypes.Audio, null);
                sendFile(file, messageModel);

            } else if (requestCode == 2305) {
                // A result from request 2305 only stops the lock screen timer.
                stopLockScreenTimer();
            }
            // The scroll is delayed 100 ms, so it runs after the new row has been laid out.
            mHandlerScroll.postDelayed(mRunScroll, 100);
        }
    }

    /**
     * Passes the row's content type, session, transaction id and caption, plus the file path, to
     * FileUploadService as extras.
     */
    private void sendFile(File file, MessageModel messageModel) {
        Intent intent = new Intent(this, FileUploadService.class);
        intent.putExtra("getContentType", messageModel.getContentType());
        intent.putExtra("getSessionID", messageModel.getSessionID());

        intent.putExtra("getTransactionId", messageModel.getTransactionId());
        intent.putExtra("getMessage", messageModel.getMessage());
        intent.putExtra("file", file.getAbsolutePath());
        startService(intent);
    }

    /**
     * Writes one outgoing row and returns the unmanaged object it was copied from. Callers that
     * change it afterwards must copy it back with copyToRealmOrUpdate.
     */
    public MessageModel addMessageToRealm(String message, String raw, SocketFields.ContentTypes contentTypes, String thumbnail) {
        // TID is a static counter shared across screens; it is incremented first, so if it was 41
        // this message gets 42.
        SocketFields.TID++;
        if (mContactModel == null)
            getContactFromRealm();

        // If no session row exists yet, one is created for the selected user as inactive and not
        // blocked. It is committed in its own transaction, because Realm does not allow the
        // message transaction below to nest it.
        if (mContactModel == null) {
            mRealm.beginTransaction();
            SessionModel contactModel = new SessionModel();
            contactModel.setSessionId(mSessionID);
            contactModel.setActive(false);
            contactModel.setBlocked(false);

            contactModel.setUserId(mSelectedUserId);
            contactModel.setNickName(mSelectedUserName);
            contactModel.setProfileImage(mSelectedUserImageUrl);
            mRealm.copyToRealm(contactModel);
            mRealm.commitTransaction();
            getContactFromRealm();
        }
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTimeInMillis() / 1000);

        mRealm.beginTransaction();
        MessageModel messageModel = new MessageModel();
        messageModel.setTransactionId(SocketFields.TID);
        messageModel.setLocalId();
        messageModel.setSessionID(mSessionID);
        // Stored in whole seconds as a string; for example, 12345678 ms becomes "12345". The
        // scroll header parses it back.
        messageModel.setDate(String.valueOf(System.currentTimeMillis() / 1000));

        messageModel.setMessage(message);
        messageModel.setSessionType(SocketFields.SessionTypes.Single.toString());
        messageModel.setRawUrl(raw);
        messageModel.setContentType(contentTypes.getValue());
        // Image, video and audio rows start as Sent. Message and Location rows start as Waiting
        // and only turn Sent in the success callback of sendMessage.
        if (contentTypes != SocketFields.ContentTypes.Message && contentTypes != SocketFields.ContentTypes.Location)
            messageModel.setMessageState(SocketFields.SocketMessageState.Sent.getValue());
        else
            messageModel.setMessageState(SocketFields.SocketMessageState.Waiting.getValue());

        messageModel.setServiceMessageId("");

        messageModel.setThumbnailUrl(thumbnail);
        messageModel.setDownloadId(0);
        messageModel.setLoading(false);
        messageModel.setIsSend(SocketFields.MessageType.SentMessage.getValue());
        messageModel.setDownloaded(true);
        mRealm.copyToRealm(messageModel);
        mRealm.commitTransaction();
        return messageModel;
    }


    /**
     * Called for each new message in the session. It always re-enables sending and clears the rule
     * hold; scrolling and the read report happen only while mIsUserHint is true.
     */
    @Override
    public void onUserNotifyMessagesNew(int localId) {
        enableSendArea();
        mRuleStatus = false;


        if (mIsUserHint) {

            scrollBottom();

            // When CacheUtility reports blurred, nothing is marked Read or reported.
            boolean blured = CacheUtility.blured(this);

            if (!blured) {

                // This runs on the socket's thread, so it opens and closes that thread's Realm.
                Realm readRealm = Realm.getDefaultInstance();
                MessageModel messageModel = readRealm.where(MessageModel.class).equalTo("localId", localId).findFirst();
                // Only a row that has a server message id is marked Read and reported, because
                // that id is what the report refers to.
                if (messageModel.getServiceMessageId() != null) {
                    readRealm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            messageModel.setMessageState(SocketFields.SocketMessageState.Read.getValue());
                            realm.copyToRealmOrUpdate(messageModel);
                        }
                    });

                    ReportModel reportModel = new ReportModel();

                    // The report sends state Read for the message id mid under the transaction
                    // type "post.message.report".
                    reportModel.st = SocketFields.SocketMessageState.Read.getValue();
                    reportModel.mid = messageModel.getServiceMessageId();

                    BaseSocketModel<ReportModel> socketModel = new BaseSocketModel<ReportModel>();
                    socketModel.data.add(reportModel);
                    socketModel.transectionType = "post.message.report";

                    String report = gson.toJson(socketModel);
                    readMessage(report);
                }
                readRealm.close();

            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        Timber.d("ChatActivity.onResume");
        // Set true here and false in onPause and onStop, so incoming messages count as seen only
        // while the screen is resumed.
        mIsUserHint = true;
        // Subscribes on io and delivers on the main thread; each true emission sends the waiting
        // messages again.
        conntectionDisposable = RxSocketConnection.getInstance().getObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                               @Override
                               public void accept(Boolean isConnected) throws Exception {

                                   if (isConnected)
                                       sendWaitingMessages();
                               }
                           }
                );

        // Starts ReadMessageService for this session with action_type 1 on every resume.
        Intent intent = new Intent(this, ReadMessageService.class);
        intent.putExtra("sid", mSessionID);
        intent.putExtra("action_type", 1);
        startService(intent);

    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsUserHint = false;
        // Ends the subscription made in onResume, so no waiting messages are sent while the screen
        // is paused.
        conntectionDisposable.dispose();
        // The player is static and shared. It is released only if it is still playing at pause
        // time; a paused clip is kept so it can go on, and is released at destroy. The reference
        // is cleared with the release, so no one calls into a released player.
        if (BaseChatActivitiy.sMediaPlayer != null) {
            if (BaseChatActivitiy.sMediaPlayer.isPlaying()) {
                BaseChatActivitiy.sMediaPlayer.stop();
                BaseChatActivitiy.sMediaPlayer.release();
                BaseChatActivitiy.sMediaPlayer = null;
            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the flag again for the case where onStop runs without a preceding onPause reset.
        mIsUserHint = false;
    }
}
