package com.galveto.lgbtmessenger.util;

// Selection of chat messages by adapter position and the message's local id
public interface OnItemClickListener {
    void onItemSelected(int position, int localId, boolean hasImcomeMessage);

    void onItemUnSelected(int position, int localId, boolean hasImcomeMessage);
}
