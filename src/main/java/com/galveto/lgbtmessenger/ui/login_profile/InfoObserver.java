/*
 * Continues the profile flow after the info service answers: an error response either wipes cached
 * preferences and returns to splash or shows the server's message. A success sets the socket TID
 * and the privacy flag, stores the two keys in Realm and hides loading. If the encrypted text then
 * decrypts, it calls the presenter's getText; a failed decrypt also wipes the cache and returns to
 * splash.
 */
package com.galveto.lgbtmessenger.ui.login_profile;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.data.realm.KeyModel;
import com.galveto.lgbtmessenger.data.socket.SocketFields;
import com.galveto.lgbtmessenger.data.user.TempUser;
import com.galveto.lgbtmessenger.rest.model.response.BaseModel;
import com.galveto.lgbtmessenger.rest.model.response.InfoModel;
import com.galveto.lgbtmessenger.util.Encryptor;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.realm.Realm;

class InfoObserver implements Observer<BaseModel> {
    /**
     * Supplies the context and view for every callback, and receives control again through
     * getText.
     */
    final LoginProfilePresenter<?> presenter;

    InfoObserver(LoginProfilePresenter<?> presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BaseModel baseModel) {
        if (baseModel.error.status) {
            // 10104 clears all cached preferences and returns to the splash screen; other error
            // codes show the server's description and hide loading.
            if (baseModel.error.code == 10104) {
                CacheUtility.clearAll(presenter.getContext());
                presenter.getMvpView().openSplash();
            } else {
                presenter.getMvpView().onError(baseModel.error.description);
                presenter.getMvpView().hideLoading();
            }
        } else {
            final InfoModel infoModel = (InfoModel) baseModel.data;

            // A missing lastTid starts the counter at 0; otherwise it must be decimal text, since
            // parseInt throws on anything else, e.g. "42" gives 42.
            if (infoModel.lastTid == null) {
                SocketFields.TID = 0;
            } else {
                SocketFields.TID = Integer.parseInt(infoModel.lastTid);
            }
            // Any nonzero privacy value turns privacy on; getUserInfo later overwrites this flag
            // from the profile.
            TempUser.USER_PRIVACY = infoModel.privacy != 0;

            Realm.getDefaultInstance().executeTransaction((realm) -> {
                KeyModel keyModel = new KeyModel();
                keyModel.setKey1(infoModel.key1);
                keyModel.setKey2(infoModel.key2);
                realm.copyToRealm(keyModel);
            });

            presenter.getMvpView().hideLoading();
            String enc = Encryptor.decrypt(infoModel.ectText);

            if (enc == null) {
                CacheUtility.clearAll(presenter.getContext());
                presenter.getMvpView().openSplash();
            } else {
                presenter.getText();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Any transport failure is reported as the no-internet message, whatever its cause.
        presenter.getMvpView().onError(presenter.getContext().getString(R.string.no_internet));
        presenter.getMvpView().hideLoading();
    }

    @Override
    public void onComplete() {

    }
}
