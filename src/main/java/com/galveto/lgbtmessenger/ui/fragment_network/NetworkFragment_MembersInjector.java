/*
 * Fills NetworkFragment.mPresenter from a presenter provider. injectMembers rejects a null
 * fragment with NullPointerException and asks the provider for a presenter on every call; whether
 * that presenter is new or shared is up to the provider.
 */
package com.galveto.lgbtmessenger.ui.fragment_network;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NetworkFragment_MembersInjector implements MembersInjector<NetworkFragment> {
  private final Provider<NetworkMvpPresenter<NetworkMvpView>> mPresenterProvider;

  public NetworkFragment_MembersInjector(
      Provider<NetworkMvpPresenter<NetworkMvpView>> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<NetworkFragment> create(
      Provider<NetworkMvpPresenter<NetworkMvpView>> mPresenterProvider) {
    return new NetworkFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(NetworkFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Same assignment as injectMembers, but with no null check on the fragment.
   */
  public static void injectMPresenter(
      NetworkFragment instance,
      Provider<NetworkMvpPresenter<NetworkMvpView>> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
