/*
 * Takes a geocoding response and sends the first result's coordinates and formatted address to the
 * presenter as a location upload. When the stream ends, by completion or by error, it sets
 * AppData.BASE_URL back to AppData.API_URL, hides the loader and asks the view to load users.
 * Since onComplete follows onNext, the location request starts before the user list request.
 */
package com.galveto.lgbtmessenger.ui.fragment_network;

import com.galveto.lgbtmessenger.data.app.AppData;
import com.galveto.lgbtmessenger.rest.model.response.GeometryModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class GeometryObserver implements Observer<GeometryModel> {

    final NetworkPresenter presenter;

    GeometryObserver(NetworkPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(GeometryModel geometryModel) {
        // Only the first result is read; an empty results list sends no location, and onComplete
        // still loads the user list.
        if (geometryModel.results.isEmpty()) {
            return;
        }
        String lat = String.valueOf(geometryModel.results.get(0).geometry.location.lat);
        String lng = String.valueOf(geometryModel.results.get(0).geometry.location.lng);
        String countryName = geometryModel.results.get(0).formatedAddress;

        // The one formatted address fills the country, city and district arguments alike.
        presenter.sendLocation(lat, lng, countryName, countryName, countryName);
    }

    @Override
    public void onError(Throwable e) {
        // The error path repeats the completion steps, so the user list still loads when geocoding
        // fails.
        AppData.BASE_URL = AppData.API_URL;
        presenter.getMvpView().hideLoading();
        ((NetworkMvpView) presenter.getMvpView()).sendUserListRequest();
    }

    @Override
    public void onComplete() {
        AppData.BASE_URL = AppData.API_URL;
        presenter.getMvpView().hideLoading();
        ((NetworkMvpView) presenter.getMvpView()).sendUserListRequest();
    }
}
