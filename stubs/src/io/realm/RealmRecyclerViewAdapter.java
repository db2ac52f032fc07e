// Stands in for io.realm.RealmRecyclerViewAdapter (Realm's Android adapters): a RecyclerView adapter
// over an OrderedRealmCollection. With autoUpdate it redraws whenever a live result changes, while
// attached to a RecyclerView.
package io.realm;

import android.support.v7.widget.RecyclerView;

public abstract class RealmRecyclerViewAdapter<T extends RealmModel, S extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<S> {
    private final boolean autoUpdate;
    private final RealmChangeListener<RealmResults<T>> listener = results -> notifyDataSetChanged();
    private OrderedRealmCollection<T> data;
    private boolean attached;

    public RealmRecyclerViewAdapter(OrderedRealmCollection<T> data, boolean autoUpdate) {
        this.data = data;
        this.autoUpdate = autoUpdate;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        attached = true;
        listen(data, true);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        attached = false;
        listen(data, false);
    }

    private void listen(OrderedRealmCollection<T> collection, boolean on) {
        if (!autoUpdate || !(collection instanceof RealmResults)) return;
        if (on) ((RealmResults<T>) collection).addChangeListener(listener);
        else ((RealmResults<T>) collection).removeChangeListener(listener);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /** Rows have no id of their own, so the position serves as one. */
    @Override
    public long getItemId(int index) {
        return index;
    }

    public T getItem(int index) {
        return data == null ? null : data.get(index);
    }

    public OrderedRealmCollection<T> getData() {
        return data;
    }

    public void updateData(OrderedRealmCollection<T> data) {
        if (attached) {
            listen(this.data, false);
            listen(data, true);
        }
        this.data = data;
        notifyDataSetChanged();
    }
}
