// Stands in for Realm's io.realm.RealmModel: the marker for classes the store keeps.
package io.realm;

public interface RealmModel {
}
