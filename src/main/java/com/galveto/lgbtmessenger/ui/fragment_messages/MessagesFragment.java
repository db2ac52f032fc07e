/*
 * Shows the conversation list by rebuilding it from Realm every time messages or sessions change.
 * loadSessions finds each session's latest message, keeps only sessions that have one, sorts them
 * newest first, and sets a new adapter. A tap either asks the presenter about the session's user
 * or opens the chat directly; the presenter then calls one of the two openChatActivity overloads,
 * which build the ChatActivity intent. Taps are ignored until onClickStatusChanged(true) arrives
 * through the BaseFragment callback.
 */
package com.galveto.lgbtmessenger.ui.fragment_messages;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.app.TextData;
import com.galveto.lgbtmessenger.data.realm.MessageModel;
import com.galveto.lgbtmessenger.data.realm.SessionModel;
import com.galveto.lgbtmessenger.ui.base.BaseFragment;
import com.galveto.lgbtmessenger.ui.chat.ChatActivity;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * Messages tab: the local conversations (Realm sessions that hold messages), newest first.
 */
public class MessagesFragment extends BaseFragment implements MessagesMvpView, BaseFragment.Callback {

    @Inject
    MessagesMvpPresenter<MessagesMvpView> mPresenter;
    RecyclerView mRecyclerMessages;
    HelveticaTextView mTxtNoMessage;
    View mView;
    MessagesAdapter mMessagesAdapter;
    /**
     * False until onClickStatusChanged(true) arrives, so taps do nothing before that.
     */
    private boolean mClickAble;
    private RealmResults<MessageModel> mMessageResults;
    private RealmResults<SessionModel> mSessionResults;
    /**
     * Kept as fields, so onDestroyView removes the exact instances that were added.
     */
    private final RealmChangeListener<RealmResults<MessageModel>> mMessageListener = results -> loadSessions();
    private final RealmChangeListener<RealmResults<SessionModel>> mSessionListener = results -> loadSessions();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is its own callback, so onClick(boolean) on it updates mClickAble.
        setUpCallBack(this);
        // getActivityComponent returns null when the fragment is not attached; in onCreate it is
        // attached.
        getActivityComponent().inject(this);
        mPresenter.onAttach(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_messages, container, false);
        mRecyclerMessages = mView.findViewById(R.id.recyclerMessages);
        mTxtNoMessage = mView.findViewById(R.id.txtNoMessage);
        mTxtNoMessage.setText(TextData.NO_MESSAGE);
        mRecyclerMessages.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerMessages.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mRecyclerMessages.setItemAnimator(new DefaultItemAnimator());

        // The list follows the store: a new, revoked or deleted message or a renamed session
        // rebuilds it.
        mMessageResults = Realm.getDefaultInstance().where(MessageModel.class).findAll();
        // The live results must stay referenced in fields, because the listeners fire only while
        // these results are kept.
        mMessageResults.addChangeListener(mMessageListener);
        mSessionResults = Realm.getDefaultInstance().where(SessionModel.class).findAll();
        mSessionResults.addChangeListener(mSessionListener);
        // Builds the list once, since the listeners fire only on later changes.
        loadSessions();
        return mView;
    }

    @Override
    public void onDestroyView() {
        // Removed here, so a change after the view is gone does not touch the destroyed views.
        mMessageResults.removeChangeListener(mMessageListener);
        mSessionResults.removeChangeListener(mSessionListener);
        super.onDestroyView();
    }

    /**
     * Keeps the last message of each session and lists only the sessions that have one, ordered
     * by that message, newest first.
     */
    private void loadSessions() {
        // Messages are read in ascending localId, so later puts overwrite earlier ones and each
        // session keeps its highest localId. For example, a session with messages 3 and 7 keeps 7.
        HashMap<String, MessageModel> lastMessages = new HashMap<>();
        for (MessageModel messageModel : Realm.getDefaultInstance().where(MessageModel.class)
                .findAllSorted("localId", Sort.ASCENDING)) {
            lastMessages.put(messageModel.getSessionID(), messageModel);
        }
        ArrayList<SessionModel> sessions = new ArrayList<>();
        for (SessionModel sessionModel : Realm.getDefaultInstance().where(SessionModel.class).findAll()) {
            // Sessions without any message are left out.
            if (lastMessages.containsKey(sessionModel.getSessionId())) {
                sessions.add(sessionModel);
            }
        }
        // Sorts in descending order: a session whose last message is 12 comes before one whose
        // last message is 7. Every session listed has a map entry, so get() here does not return
        // null.
        Collections.sort(sessions, (s1, s2) -> Integer.compare(
                lastMessages.get(s2.getSessionId()).getLocalId(),
                lastMessages.get(s1.getSessionId()).getLocalId()));

        // INVISIBLE keeps the text's layout space while it is hidden.
        mTxtNoMessage.setVisibility(sessions.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        // A new adapter is built on every rebuild, so the click listener is attached again each
        // time.
        mMessagesAdapter = new MessagesAdapter(getActivity(), sessions, lastMessages);
        mMessagesAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mClickAble) {
                SessionModel sessionModel = (SessionModel) adapter.getItem(position);
                // A session started from a user card knows the user, so the server gives its
                // rule; a session opened by the other side has no rule to keep.
                if (sessionModel.getUserId() != null && !sessionModel.getUserId().isEmpty()) {
                    // The presenter fetches the session for this user and is then expected to call
                    // back into openChatActivity.
                    mPresenter.getSessionId(sessionModel.getUserId());
                } else {
                    // Opens with ruleStatus false and no user counters.
                    mPresenter.openChat(sessionModel.getSessionId(), false);
                }
            }
        });
        mRecyclerMessages.setAdapter(mMessagesAdapter);
    }

    @Override
    public void onClickStatusChanged(boolean clickable) {
        mClickAble = clickable;
    }

    @Override
    public void openChatActivity(String sessionId, boolean ruleStatus) {
        Intent in = newChatIntent(sessionId);
        in.putExtra("chat_rule_status", ruleStatus);
        getActivity().startActivity(in);
    }

    @Override
    public void openChatActivity(String userId, String sessionId, int userMessageCount, boolean ruleStatus, int messageCount, int revokeCount) {
        // Overwrites the chat_user_id taken from the stored session with the userId given here.
        Intent in = newChatIntent(sessionId);
        in.putExtra("chat_user_id", userId);
        in.putExtra("chat_user_message_count", userMessageCount);
        in.putExtra("chat_rule_status", ruleStatus);
        in.putExtra("chat_message_count", messageCount);
        in.putExtra("chat_revoke_count", revokeCount);
        getActivity().startActivity(in);
    }

    /**
     * The chat screen with the session and, from the stored session row, the user's name, id and
     * picture.
     */
    private Intent newChatIntent(String sessionId) {
        Intent in = new Intent(getActivity(), ChatActivity.class);
        in.putExtra("message_session_id", sessionId);
        SessionModel sessionModel = Realm.getDefaultInstance().where(SessionModel.class)
                .equalTo("sessionId", sessionId).findFirst();
        // When no stored session matches, the intent carries only the session id.
        if (sessionModel != null) {
            in.putExtra("chat_user_name", sessionModel.getNickName());
            in.putExtra("chat_user_id", sessionModel.getUserId());
            in.putExtra("chat_image_url", sessionModel.getProfileImage());
        }
        return in;
    }
}
