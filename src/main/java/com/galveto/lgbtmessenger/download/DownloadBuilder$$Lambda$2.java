package com.galveto.lgbtmessenger.download;

import io.realm.Realm;

final class DownloadBuilder$$Lambda$2 implements Realm.Transaction {
    private final DownloadBuilder builder;
    private final String action;

    private DownloadBuilder$$Lambda$2(DownloadBuilder builder, String action) {
        this.builder = builder;
        this.action = action;
    }

    public static Realm.Transaction lambdaFactory$(DownloadBuilder builder, String action) {
        return new DownloadBuilder$$Lambda$2(builder, action);
    }

    @Override
    public void execute(Realm realm) {
        DownloadBuilder._lambda$sendAction$1(this.builder, this.action, realm);
    }
}
