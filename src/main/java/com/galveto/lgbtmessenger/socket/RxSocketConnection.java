/*
 * Holds one app-wide BehaviorSubject of the connection state, seeded from isConnected, which
 * defaults to false. Calling setObservable replaces the subject, and earlier subscribers stay on
 * the old one.
 */
package com.galveto.lgbtmessenger.socket;

import io.reactivex.subjects.BehaviorSubject;

public class RxSocketConnection {

    private static RxSocketConnection ourInstance = new RxSocketConnection();

    public static RxSocketConnection getInstance() {
        return ourInstance;
    }

    private BehaviorSubject<Boolean> observable;

    private boolean isConnected;
    private RxSocketConnection() {
        setObservable();
    }

    public BehaviorSubject<Boolean> getObservable() {
        return observable;
    }

    public void setObservable() {
        observable = BehaviorSubject.createDefault(isConnected);
    }

}
