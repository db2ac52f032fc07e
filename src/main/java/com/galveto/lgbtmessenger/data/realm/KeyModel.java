/*
 * Realm-persisted pair of string values, key1 and key2, read and written only through plain
 * getters and setters.
 */
package com.galveto.lgbtmessenger.data.realm;

import io.realm.RealmObject;

public class KeyModel extends RealmObject {
    private String key1;
    private String key2;

    public String getKey1() {
        return key1;
    }

    public void setKey1(String key1) {
        this.key1 = key1;
    }

    public String getKey2() {
        return key2;
    }

    public void setKey2(String key2) {
        this.key2 = key2;
    }
}
