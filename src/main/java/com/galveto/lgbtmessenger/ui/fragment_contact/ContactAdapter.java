/*
 * Lists Realm contacts in a RecyclerView with an uppercase first-letter header above each new
 * letter group, and opens a chat for a tapped contact. The same getSectionText value feeds both
 * the headers in onBindViewHolder and the fast scroller, so the two agree. setFilter swaps the
 * backing collection, and taps are gated by a flag that the owning fragment sets through setClick.
 */
package com.galveto.lgbtmessenger.ui.fragment_contact;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.realm.ContactModel;
import com.galveto.lgbtmessenger.ui.chat.ChatActivity;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;
import com.galveto.lgbtmessenger.ui.zcustom.fastscroll.FastScroller;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

public class ContactAdapter extends RealmRecyclerViewAdapter<ContactModel, ContactAdapter.MyViewHolder> implements FastScroller.SectionIndexer {

    private Context mContext;
    /**
     * The click listener reads this field at tap time, so a change takes effect on rows that are
     * already bound.
     */
    private boolean clicable = true;

    public ContactAdapter(Context context, OrderedRealmCollection<ContactModel> data) {
        // Passing true turns on Realm auto-update, so the list redraws when the underlying results
        // change.
        super(data, true);
        mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The letter header is shown only where the first letter changes from the previous row;
        // a row without a nickname has an empty letter, as in the fast scroller.
        final String header = getSectionText(position);
        if (position == 0) {
            holder.txtHeader.setVisibility(View.VISIBLE);
            holder.txtHeader.setText(header);
        } else if (position > 0) {
            final String previousHeader = getSectionText(position - 1);
            // Example: for nicknames "alice", "Anna", "bob" the headers are "A", hidden, "B",
            // because toUpperCase makes the first two letters equal.
            if (header.equals(previousHeader)) {
                holder.txtHeader.setVisibility(View.GONE);
            } else {
                holder.txtHeader.setVisibility(View.VISIBLE);
                holder.txtHeader.setText(header);
            }
        }
        holder.txtUserName.setText(getData().get(position).getNickName());
        // A null nickname falls back to getMsisdn(), and line breaks become spaces so the name
        // stays on one line.
        if (getItem(position).getNickName() != null) {
            holder.txtUserName.setText(getItem(position).getNickName().replace("\n", " "));
        } else {
            holder.txtUserName.setText(getItem(position).getMsisdn());
        }

        holder.txtUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clicable) {
                    final Intent in = new Intent(mContext, ChatActivity.class);
                    // Passes the tapped contact's session id and a flag marking the launch as
                    // coming from the contact list.
                    in.putExtra("message_session_id", getItem(position).getSessionId());
                    in.putExtra("chat_from_contact", true);
                    mContext.startActivity(in);
                }
            }
        });
    }

    public void setClick(boolean clickable) {
        this.clicable = clickable;
    }

    public void setFilter(OrderedRealmCollection<ContactModel> filteredDataList) {
        // updateData swaps the collection the adapter reads, so the count, headers and section
        // text all follow the filtered results.
        updateData(filteredDataList);
    }

    @Override
    public int getItemCount() {
        return getData().size();
    }

    @Override
    public String getSectionText(int position) {
        String s = "";
        try {
            // An empty nickname also throws at charAt(0), so it yields "" too.
            s = String.valueOf(getData().get(position).getNickName().toUpperCase().charAt(0));
        } catch (Exception ignored) {
        }
        return s;
    }

    /**
     * Holds the name view and header view of one row_contact row, looked up once when the row is
     * inflated.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private HelveticaTextView txtUserName;
        private HelveticaTextView txtHeader;

        public MyViewHolder(View view) {
            super(view);
            txtUserName = view.findViewById(R.id.txt);
            txtHeader = view.findViewById(R.id.txtHeader);
        }
    }
}
