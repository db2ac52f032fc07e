package com.galveto.lgbtmessenger.download;

import io.realm.Realm;

final class DownloadBuilder$$Lambda$1 implements Realm.Transaction {
    private final DownloadBuilder builder;

    private DownloadBuilder$$Lambda$1(DownloadBuilder builder) {
        this.builder = builder;
    }

    public static Realm.Transaction lambdaFactory$(DownloadBuilder builder) {
        return new DownloadBuilder$$Lambda$1(builder);
    }

    @Override
    public void execute(Realm realm) {
        DownloadBuilder._lambda$startDownload$0(this.builder, realm);
    }
}
