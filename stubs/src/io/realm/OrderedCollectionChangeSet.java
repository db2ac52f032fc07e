// Stands in for Realm's io.realm.OrderedCollectionChangeSet; no caller reads its details.
package io.realm;

public interface OrderedCollectionChangeSet {
}
