// Stands in for Realm's io.realm.Case: whether string conditions compare letter case.
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
