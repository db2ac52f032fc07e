// Stands in for Realm's io.realm.RealmChangeListener: told after a committed transaction changed what it watches.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
