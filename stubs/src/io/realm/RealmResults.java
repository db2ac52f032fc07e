// Stands in for Realm's io.realm.RealmResults: a live list over a query. It is worked out again when
// the store has changed, so it sees later commits (on a Looper thread, once the commit's change
// notification has run there, or at once for the thread's own writes).
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final RealmQuery<E> query;
    private final String sortField;
    private final Sort sortOrder;
    private List<E> rows;
    private long rowsVersion;

    RealmResults(RealmQuery<E> query, String sortField, Sort sortOrder) {
        this.query = query;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
    }

    private List<E> rows() {
        long version = query.realm.visibleVersion();
        if (rows == null || version != rowsVersion) {
            rows = query.evaluate(sortField, sortOrder);
            rowsVersion = version;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** Walks the rows as they were when the walk began (Realm 3's iterators use a snapshot), so a loop may change them. */
    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    /** A query that starts from this result's conditions. */
    public RealmQuery<E> where() {
        return new RealmQuery<>(query.realm, query.clazz, new ArrayList<>(query.conditions));
    }

    public void deleteFromRealm(int location) {
        query.realm.store.remove(get(location));
    }

    public boolean deleteAllFromRealm() {
        List<E> all = new ArrayList<>(rows());
        for (E row : all) query.realm.store.remove(row);
        return !all.isEmpty();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        Realm.forThread(query.realm.store).addListener(this, listener);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        Realm.forThread(query.realm.store).addListener(this, listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        Realm.forThread(query.realm.store).removeListener(this, listener);
    }

    public void removeAllChangeListeners() {
        Realm.forThread(query.realm.store).removeListeners(this);
    }
}
