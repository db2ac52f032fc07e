// Stands in for Realm's io.realm.RealmObject, the base of the stored models. Once copied into a
// Realm the object itself is the stored row.
package io.realm;

public abstract class RealmObject implements RealmModel {
    // The store holding this object; transient so Gson and the change checks leave it out.
    transient Realm.Store realmStore;

    private Realm.Store store() {
        if (realmStore == null) throw new IllegalStateException("This object is not stored in a Realm.");
        return realmStore;
    }

    public final void deleteFromRealm() {
        store().remove(this);
    }

    /** False once the object has been deleted from its Realm; an object never stored is valid. */
    public final boolean isValid() {
        return realmStore == null || realmStore.contains(this);
    }

    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        Realm.forThread(store()).addListener(this, listener);
    }

    public final void removeAllChangeListeners() {
        Realm.forThread(store()).removeListeners(this);
    }
}
