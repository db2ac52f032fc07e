/*
 * Builds the object graph that supplies a presenter to each screen's activity or fragment. A
 * caller configures a Builder with an ActivityComponent module and an AppComponent, calls build(),
 * and then calls the matching inject method for each screen. Providers are wired in a fixed chain:
 * context and application from the AppComponent, then Gson, a Cache, an OkHttpClient, a
 * Retrofit.Builder and finally the ApiClient. Each screen's presenter is built from the shared
 * context and ApiClient, and may be wrapped by an ActivityModule provide method. Any memoized
 * provider keeps one value per component instance, so two built components do not share those
 * values.
 */
package com.galveto.lgbtmessenger.di.component;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.galveto.lgbtmessenger.di.module.ActivityModule;
import com.galveto.lgbtmessenger.di.module.ActivityModule_ProvideAddContactPresenterFactory;
import com.galveto.lgbtmessenger.di.module.ActivityModule_ProvideCallPresenterFactory;
import com.galveto.lgbtmessenger.di.module.ActivityModule_ProvideChatPresenterFactory;
import com.galveto.lgbtmessenger.di.module.ActivityModule_ProvideContactDetailPresenterFactory;
import com.galveto.lgbtmessenger.di.module.ActivityModule_ProvideContactsPresenterFactory;
import com.galveto.lgbtmessenger.di.module.ActivityModule_ProvideFriendsPresenterFactory;
import com.galveto.lgbtmessenger.di.module.ActivityModule_ProvideHelpPresenterFactory;
import com.galveto.lgbtmessenger.di.module.ActivityModule_ProvideInAppPresenterFactory;
import com.galveto.lgbtmessenger.di.module.ActivityModule_ProvideLoginFacebookPresenterFactory;
import com.galveto.lgbtmessenger.di.module.ActivityModule_ProvideLoginPresenterFactory;
import com.galveto.lgbtmessenger.di.module.ActivityModule_ProvideLoginProfilePresenterFactory;
import com.galveto.lgbtmessenger.di.module.ActivityModule_ProvideLoginValidationPresenterFactory;
import com.galveto.lgbtmessenger.di.module.ActivityModule_ProvideMainPresenterFactory;
import com.galveto.lgbtmessenger.di.module.ActivityModule_ProvideMessagesPresenterFactory;
import com.galveto.lgbtmessenger.di.module.ActivityModule_ProvideMyProfilePresenterFactory;
import com.galveto.lgbtmessenger.di.module.ActivityModule_ProvideNetworkPresenterFactory;
import com.galveto.lgbtmessenger.di.module.ActivityModule_ProvideSettingsPresenterFactory;
import com.galveto.lgbtmessenger.di.module.ActivityModule_ProvideSplashPresenterFactory;
import com.galveto.lgbtmessenger.di.module.ActivityModule_ProvideStartPresenterFactory;
import com.galveto.lgbtmessenger.di.module.ActivityModule_ProvideTermsPresenterFactory;
import com.galveto.lgbtmessenger.di.module.ActivityModule_ProvideVideoPresenterFactory;
import com.galveto.lgbtmessenger.di.module.ApiModule;
import com.galveto.lgbtmessenger.di.module.ApiModule_ProvideApiFactory;
import com.galveto.lgbtmessenger.di.module.NetModule;
import com.galveto.lgbtmessenger.di.module.NetModule_ProvideCacheFactory;
import com.galveto.lgbtmessenger.di.module.NetModule_ProvideGsonFactory;
import com.galveto.lgbtmessenger.di.module.NetModule_ProvideOkHttpClientFactory;
import com.galveto.lgbtmessenger.di.module.NetModule_ProvideRetrofitBuilderFactory;
import com.galveto.lgbtmessenger.rest.repository.ApiClient;
import com.galveto.lgbtmessenger.ui.add_contact.AddContactActivity;
import com.galveto.lgbtmessenger.ui.add_contact.AddContactActivity_MembersInjector;
import com.galveto.lgbtmessenger.ui.add_contact.AddContactMvpPresenter;
import com.galveto.lgbtmessenger.ui.add_contact.AddContactMvpView;
import com.galveto.lgbtmessenger.ui.add_contact.AddContactPresenter;
import com.galveto.lgbtmessenger.ui.add_contact.AddContactPresenter_Factory;
import com.galveto.lgbtmessenger.ui.call.CallActivity;
import com.galveto.lgbtmessenger.ui.call.CallActivity_MembersInjector;
import com.galveto.lgbtmessenger.ui.call.CallMvpPresenter;
import com.galveto.lgbtmessenger.ui.call.CallMvpView;
import com.galveto.lgbtmessenger.ui.call.CallPresenter;
import com.galveto.lgbtmessenger.ui.call.CallPresenter_Factory;
import com.galveto.lgbtmessenger.ui.chat.BaseChatActivitiy;
import com.galveto.lgbtmessenger.ui.chat.BaseChatActivitiy_MembersInjector;
import com.galveto.lgbtmessenger.ui.chat.ChatActivity;
import com.galveto.lgbtmessenger.ui.chat.ChatActivity_MembersInjector;
import com.galveto.lgbtmessenger.ui.chat.ChatMvpPresenter;
import com.galveto.lgbtmessenger.ui.chat.ChatMvpView;
import com.galveto.lgbtmessenger.ui.chat.ChatPresenter;
import com.galveto.lgbtmessenger.ui.chat.ChatPresenter_Factory;
import com.galveto.lgbtmessenger.ui.contact_detail.ContactDetailActivity;
import com.galveto.lgbtmessenger.ui.contact_detail.ContactDetailActivity_MembersInjector;
import com.galveto.lgbtmessenger.ui.contact_detail.ContactDetailMvpPresenter;
import com.galveto.lgbtmessenger.ui.contact_detail.ContactDetailMvpView;
import com.galveto.lgbtmessenger.ui.contact_detail.ContactDetailPresenter;
import com.galveto.lgbtmessenger.ui.contact_detail.ContactDetailPresenter_Factory;
import com.galveto.lgbtmessenger.ui.fragment_contact.ContactsFragment;
import com.galveto.lgbtmessenger.ui.fragment_contact.ContactsFragment_MembersInjector;
import com.galveto.lgbtmessenger.ui.fragment_contact.ContactsMvpPresenter;
import com.galveto.lgbtmessenger.ui.fragment_contact.ContactsMvpView;
import com.galveto.lgbtmessenger.ui.fragment_contact.ContactsPresenter;
import com.galveto.lgbtmessenger.ui.fragment_contact.ContactsPresenter_Factory;
import com.galveto.lgbtmessenger.ui.fragment_friends.FriendsFragment;
import com.galveto.lgbtmessenger.ui.fragment_friends.FriendsFragment_MembersInjector;
import com.galveto.lgbtmessenger.ui.fragment_friends.FriendsMvpPresenter;
import com.galveto.lgbtmessenger.ui.fragment_friends.FriendsMvpView;
import com.galveto.lgbtmessenger.ui.fragment_friends.FriendsPresenter;
import com.galveto.lgbtmessenger.ui.fragment_friends.FriendsPresenter_Factory;
import com.galveto.lgbtmessenger.ui.fragment_messages.MessagesFragment;
import com.galveto.lgbtmessenger.ui.fragment_messages.MessagesFragment_MembersInjector;
import com.galveto.lgbtmessenger.ui.fragment_messages.MessagesMvpPresenter;
import com.galveto.lgbtmessenger.ui.fragment_messages.MessagesMvpView;
import com.galveto.lgbtmessenger.ui.fragment_messages.MessagesPresenter;
import com.galveto.lgbtmessenger.ui.fragment_messages.MessagesPresenter_Factory;
import com.galveto.lgbtmessenger.ui.fragment_network.NetworkFragment;
import com.galveto.lgbtmessenger.ui.fragment_network.NetworkFragment_MembersInjector;
import com.galveto.lgbtmessenger.ui.fragment_network.NetworkMvpPresenter;
import com.galveto.lgbtmessenger.ui.fragment_network.NetworkMvpView;
import com.galveto.lgbtmessenger.ui.fragment_network.NetworkPresenter;
import com.galveto.lgbtmessenger.ui.fragment_network.NetworkPresenter_Factory;
import com.galveto.lgbtmessenger.ui.fragment_settings.SettingsFragment;
import com.galveto.lgbtmessenger.ui.fragment_settings.SettingsFragment_MembersInjector;
import com.galveto.lgbtmessenger.ui.fragment_settings.SettingsMvpPresenter;
import com.galveto.lgbtmessenger.ui.fragment_settings.SettingsMvpView;
import com.galveto.lgbtmessenger.ui.fragment_settings.SettingsPresenter;
import com.galveto.lgbtmessenger.ui.fragment_settings.SettingsPresenter_Factory;
import com.galveto.lgbtmessenger.ui.help.HelpActivity;
import com.galveto.lgbtmessenger.ui.help.HelpActivity_MembersInjector;
import com.galveto.lgbtmessenger.ui.help.HelpMvpPresenter;
import com.galveto.lgbtmessenger.ui.help.HelpMvpView;
import com.galveto.lgbtmessenger.ui.help.HelpPresenter;
import com.galveto.lgbtmessenger.ui.help.HelpPresenter_Factory;
import com.galveto.lgbtmessenger.ui.login.LoginActivity;
import com.galveto.lgbtmessenger.ui.login.LoginActivity_MembersInjector;
import com.galveto.lgbtmessenger.ui.login.LoginMvpPresenter;
import com.galveto.lgbtmessenger.ui.login.LoginMvpView;
import com.galveto.lgbtmessenger.ui.login.LoginPresenter;
import com.galveto.lgbtmessenger.ui.login.LoginPresenter_Factory;
import com.galveto.lgbtmessenger.ui.login_facebook.LoginFacebookActivity;
import com.galveto.lgbtmessenger.ui.login_facebook.LoginFacebookActivity_MembersInjector;
import com.galveto.lgbtmessenger.ui.login_facebook.LoginFacebookMvpPresenter;
import com.galveto.lgbtmessenger.ui.login_facebook.LoginFacebookMvpView;
import com.galveto.lgbtmessenger.ui.login_facebook.LoginFacebookPresenter;
import com.galveto.lgbtmessenger.ui.login_facebook.LoginFacebookPresenter_Factory;
import com.galveto.lgbtmessenger.ui.login_profile.LoginProfileActivity;
import com.galveto.lgbtmessenger.ui.login_profile.LoginProfileActivity_MembersInjector;
import com.galveto.lgbtmessenger.ui.login_profile.LoginProfileMvpPresenter;
import com.galveto.lgbtmessenger.ui.login_profile.LoginProfileMvpView;
import com.galveto.lgbtmessenger.ui.login_profile.LoginProfilePresenter;
import com.galveto.lgbtmessenger.ui.login_profile.LoginProfilePresenter_Factory;
import com.galveto.lgbtmessenger.ui.login_validation.LoginValidationActivity;
import com.galveto.lgbtmessenger.ui.login_validation.LoginValidationActivity_MembersInjector;
import com.galveto.lgbtmessenger.ui.login_validation.LoginValidationMvpPresenter;
import com.galveto.lgbtmessenger.ui.login_validation.LoginValidationMvpView;
import com.galveto.lgbtmessenger.ui.login_validation.LoginValidationPresenter;
import com.galveto.lgbtmessenger.ui.login_validation.LoginValidationPresenter_Factory;
import com.galveto.lgbtmessenger.ui.main.MainActivity;
import com.galveto.lgbtmessenger.ui.main.MainActivity_MembersInjector;
import com.galveto.lgbtmessenger.ui.main.MainMvpPresenter;
import com.galveto.lgbtmessenger.ui.main.MainMvpView;
import com.galveto.lgbtmessenger.ui.main.MainPresenter;
import com.galveto.lgbtmessenger.ui.main.MainPresenter_Factory;
import com.galveto.lgbtmessenger.ui.my_profile.MyProfileActivity;
import com.galveto.lgbtmessenger.ui.my_profile.MyProfileActivity_MembersInjector;
import com.galveto.lgbtmessenger.ui.my_profile.MyProfileMvpPresenter;
import com.galveto.lgbtmessenger.ui.my_profile.MyProfileMvpView;
import com.galveto.lgbtmessenger.ui.my_profile.MyProfilePresenter;
import com.galveto.lgbtmessenger.ui.my_profile.MyProfilePresenter_Factory;
import com.galveto.lgbtmessenger.ui.splash.SplashActivity;
import com.galveto.lgbtmessenger.ui.splash.SplashActivity_MembersInjector;
import com.galveto.lgbtmessenger.ui.splash.SplashMvpPresenter;
import com.galveto.lgbtmessenger.ui.splash.SplashMvpView;
import com.galveto.lgbtmessenger.ui.splash.SplashPresenter;
import com.galveto.lgbtmessenger.ui.splash.SplashPresenter_Factory;
import com.galveto.lgbtmessenger.ui.start.StartActivity;
import com.galveto.lgbtmessenger.ui.start.StartActivity_MembersInjector;
import com.galveto.lgbtmessenger.ui.start.StartMvpPresenter;
import com.galveto.lgbtmessenger.ui.start.StartMvpView;
import com.galveto.lgbtmessenger.ui.start.StartPresenter;
import com.galveto.lgbtmessenger.ui.start.StartPresenter_Factory;
import com.galveto.lgbtmessenger.ui.subs.InAppActivity;
import com.galveto.lgbtmessenger.ui.subs.InAppActivity_MembersInjector;
import com.galveto.lgbtmessenger.ui.subs.InAppMvpPresenter;
import com.galveto.lgbtmessenger.ui.subs.InAppMvpView;
import com.galveto.lgbtmessenger.ui.subs.InAppPresenter;
import com.galveto.lgbtmessenger.ui.subs.InAppPresenter_Factory;
import com.galveto.lgbtmessenger.ui.terms.TermsActivity;
import com.galveto.lgbtmessenger.ui.terms.TermsActivity_MembersInjector;
import com.galveto.lgbtmessenger.ui.terms.TermsMvpPresenter;
import com.galveto.lgbtmessenger.ui.terms.TermsMvpView;
import com.galveto.lgbtmessenger.ui.terms.TermsPresenter;
import com.galveto.lgbtmessenger.ui.terms.TermsPresenter_Factory;
import com.galveto.lgbtmessenger.ui.tokbox.TokBoxMvpPresenter;
import com.galveto.lgbtmessenger.ui.tokbox.TokBoxMvpView;
import com.galveto.lgbtmessenger.ui.tokbox.TokBoxPresenter;
import com.galveto.lgbtmessenger.ui.tokbox.TokBoxPresenter_Factory;
import com.galveto.lgbtmessenger.ui.tokbox.TokBoxVideoActivity;
import com.galveto.lgbtmessenger.ui.tokbox.TokBoxVideoActivity_MembersInjector;
import com.galveto.lgbtmessenger.ui.tokbox.TokBoxVoiceActivity;
import com.galveto.lgbtmessenger.ui.tokbox.TokBoxVoiceActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Implements ActivityComponent entirely through provider and members-injector fields assigned once
 * in initialize. After construction no field is reassigned, so every later get() call goes through
 * the same provider chain. Values held by DoubleCheck providers live as long as this instance
 * does.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Resolves the Context on each get() by asking the AppComponent again; nothing is cached at this
   * level.
   */
  private Provider<Context> contextProvider;

  private Provider<Gson> provideGsonProvider;

  /**
   * Like contextProvider, but for the Application; it is consumed only by the cache provider
   * below.
   */
  private Provider<Application> applicationProvider;

  /**
   * Holds one okhttp3 Cache per component once first requested. It is built by NetModule from the
   * Application.
   */
  private Provider<Cache> provideCacheProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit.Builder> provideRetrofitBuilderProvider;

  /**
   * The ApiClient given to every presenter factory in this class. It is memoized, so all
   * presenters created through one component share one client and, through it, one OkHttpClient
   * and cache.
   */
  private Provider<ApiClient> provideApiProvider;

  /**
   * Presenter-level provider that builds the concrete SplashPresenter from context and ApiClient.
   * It is not memoized here. Each pair of fields below follows the same pattern: a concrete
   * presenter provider, then the ActivityModule provider that exposes it as the Mvp interface
   * type.
   */
  private Provider<SplashPresenter<SplashMvpView>> splashPresenterProvider;

  /**
   * The interface-typed provider that SplashActivity actually receives. It routes through
   * ActivityModule so that module decides which implementation is exposed.
   */
  private Provider<SplashMvpPresenter<SplashMvpView>> provideSplashPresenterProvider;

  /**
   * Writes the splash presenter into a SplashActivity's injected fields when
   * inject(SplashActivity) is called.
   */
  private MembersInjector<SplashActivity> splashActivityMembersInjector;

  private Provider<StartPresenter<StartMvpView>> startPresenterProvider;

  private Provider<StartMvpPresenter<StartMvpView>> provideStartPresenterProvider;

  private MembersInjector<StartActivity> startActivityMembersInjector;

  private Provider<LoginPresenter<LoginMvpView>> loginPresenterProvider;

  private Provider<LoginMvpPresenter<LoginMvpView>> provideLoginPresenterProvider;

  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  private Provider<LoginValidationPresenter<LoginValidationMvpView>>
      loginValidationPresenterProvider;

  private Provider<LoginValidationMvpPresenter<LoginValidationMvpView>>
      provideLoginValidationPresenterProvider;

  private MembersInjector<LoginValidationActivity> loginValidationActivityMembersInjector;

  private Provider<LoginProfilePresenter<LoginProfileMvpView>> loginProfilePresenterProvider;

  private Provider<LoginProfileMvpPresenter<LoginProfileMvpView>>
      provideLoginProfilePresenterProvider;

  private MembersInjector<LoginProfileActivity> loginProfileActivityMembersInjector;

  private Provider<MainPresenter<MainMvpView>> mainPresenterProvider;

  private Provider<MainMvpPresenter<MainMvpView>> provideMainPresenterProvider;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private Provider<ChatPresenter<ChatMvpView>> chatPresenterProvider;

  private Provider<ChatMvpPresenter<ChatMvpView>> provideChatPresenterProvider;

  private MembersInjector<ChatActivity> chatActivityMembersInjector;

  /**
   * Built from the same chat presenter provider as chatActivityMembersInjector. Within one
   * component, a ChatActivity and a BaseChatActivitiy therefore receive the same memoized
   * presenter.
   */
  private MembersInjector<BaseChatActivitiy> baseChatActivitiyMembersInjector;

  private Provider<ContactDetailPresenter<ContactDetailMvpView>> contactDetailPresenterProvider;

  private Provider<ContactDetailMvpPresenter<ContactDetailMvpView>>
      provideContactDetailPresenterProvider;

  private MembersInjector<ContactDetailActivity> contactDetailActivityMembersInjector;

  private Provider<TermsPresenter<TermsMvpView>> termsPresenterProvider;

  private Provider<TermsMvpPresenter<TermsMvpView>> provideTermsPresenterProvider;

  private MembersInjector<TermsActivity> termsActivityMembersInjector;

  private Provider<HelpPresenter<HelpMvpView>> helpPresenterProvider;

  private Provider<HelpMvpPresenter<HelpMvpView>> provideHelpPresenterProvider;

  private MembersInjector<HelpActivity> helpActivityMembersInjector;

  private Provider<AddContactPresenter<AddContactMvpView>> addContactPresenterProvider;

  private Provider<AddContactMvpPresenter<AddContactMvpView>> provideAddContactPresenterProvider;

  private MembersInjector<AddContactActivity> addContactActivityMembersInjector;

  private Provider<MyProfilePresenter<MyProfileMvpView>> myProfilePresenterProvider;

  private Provider<MyProfileMvpPresenter<MyProfileMvpView>> provideMyProfilePresenterProvider;

  private MembersInjector<MyProfileActivity> myProfileActivityMembersInjector;

  private Provider<ContactsPresenter<ContactsMvpView>> contactsPresenterProvider;

  private Provider<ContactsMvpPresenter<ContactsMvpView>> provideContactsPresenterProvider;

  private MembersInjector<ContactsFragment> contactsFragmentMembersInjector;

  private Provider<MessagesPresenter<MessagesMvpView>> messagesPresenterProvider;

  private Provider<MessagesMvpPresenter<MessagesMvpView>> provideMessagesPresenterProvider;

  private MembersInjector<MessagesFragment> messagesFragmentMembersInjector;

  private Provider<SettingsPresenter<SettingsMvpView>> settingsPresenterProvider;

  private Provider<SettingsMvpPresenter<SettingsMvpView>> provideSettingsPresenterProvider;

  private MembersInjector<SettingsFragment> settingsFragmentMembersInjector;

  private Provider<NetworkPresenter<NetworkMvpView>> networkPresenterProvider;

  private Provider<NetworkMvpPresenter<NetworkMvpView>> provideNetworkPresenterProvider;

  private MembersInjector<NetworkFragment> networkFragmentMembersInjector;

  private Provider<FriendsPresenter<FriendsMvpView>> friendsPresenterProvider;

  private Provider<FriendsMvpPresenter<FriendsMvpView>> provideFriendsPresenterProvider;

  private MembersInjector<FriendsFragment> friendsFragmentMembersInjector;

  private Provider<InAppPresenter<InAppMvpView>> inAppPresenterProvider;

  private Provider<InAppMvpPresenter<InAppMvpView>> provideInAppPresenterProvider;

  private MembersInjector<InAppActivity> inAppActivityMembersInjector;

  private Provider<TokBoxPresenter<TokBoxMvpView>> tokBoxPresenterProvider;

  /**
   * Shared by both the video and voice activity injectors. Because it is not memoized, each
   * injection asks the module again.
   */
  private Provider<TokBoxMvpPresenter<TokBoxMvpView>> provideVideoPresenterProvider;

  private MembersInjector<TokBoxVideoActivity> tokBoxVideoActivityMembersInjector;

  private MembersInjector<TokBoxVoiceActivity> tokBoxVoiceActivityMembersInjector;

  private Provider<CallPresenter<CallMvpView>> callPresenterProvider;

  private Provider<CallMvpPresenter<CallMvpView>> provideCallPresenterProvider;

  private MembersInjector<CallActivity> callActivityMembersInjector;

  private Provider<LoginFacebookPresenter<LoginFacebookMvpView>> loginFacebookPresenterProvider;

  private Provider<LoginFacebookMvpPresenter<LoginFacebookMvpView>>
      provideLoginFacebookPresenterProvider;

  private MembersInjector<LoginFacebookActivity> loginFacebookActivityMembersInjector;

  /**
   * Private, so instances come only from Builder.build(), which has already checked that the
   * required parts are present.
   */
  private DaggerActivityComponent(Builder builder) {
    // Checked only when the JVM runs with assertions enabled; otherwise a null builder fails
    // inside initialize instead.
    assert builder != null;
    initialize(builder);
  }

  /**
   * Entry point for configuration. Setters can be chained and must be followed by build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. Each create call receives a field that must already be assigned. Moving,
   * for example, the ApiClient line below a presenter factory would hand that factory a null
   * provider. The network chain therefore runs first, followed by each screen's presenter, module
   * provider and injector in turn.
   */
  private void initialize(final Builder builder) {
    // Captures the builder's AppComponent when this factory is created, so later changes to the
    // Builder do not affect this component.
    this.contextProvider = new Factory<Context>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public Context get() {
        // Turns a null from appComponent.context() into an immediate NullPointerException with
        // this message, rather than letting a null reach a presenter.
        return Preconditions.checkNotNull(
            appComponent.context(), "Cannot return null from a non-@Nullable component method");
      }
    };
    // DoubleCheck.provider memoizes the first result in a thread-safe way. The first get() calls
    // NetModule, and later calls return that same Gson.
    this.provideGsonProvider = DoubleCheck.provider(NetModule_ProvideGsonFactory.create(builder.netModule));
    this.applicationProvider = new Factory<Application>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public Application get() {
        return Preconditions.checkNotNull(
            appComponent.application(), "Cannot return null from a non-@Nullable component method");
      }
    };
    // The cache depends on the application provider assigned just above, which is why
    // applicationProvider is created between the Gson and Cache lines.
    this.provideCacheProvider = DoubleCheck.provider(NetModule_ProvideCacheFactory.create(builder.netModule, applicationProvider));
    // The client is built from the memoized cache, so all clients obtained from this component
    // would use that one cache. The client itself is also memoized.
    this.provideOkHttpClientProvider = DoubleCheck.provider(
        NetModule_ProvideOkHttpClientFactory.create(builder.netModule, provideCacheProvider));
    // Combines the single Gson and the single OkHttpClient into one memoized Retrofit.Builder.
    this.provideRetrofitBuilderProvider = DoubleCheck.provider(
        NetModule_ProvideRetrofitBuilderFactory.create(
            builder.netModule, provideGsonProvider, provideOkHttpClientProvider));
    // ApiModule turns the Retrofit.Builder into the ApiClient. The result is memoized, so later
    // presenter factories all share this one instance per component.
    this.provideApiProvider = DoubleCheck.provider(
        ApiModule_ProvideApiFactory.create(builder.apiModule, provideRetrofitBuilderProvider));
    // The noOp members injector means the presenter receives nothing beyond its constructor
    // arguments, which are the context and ApiClient providers.
    this.splashPresenterProvider = SplashPresenter_Factory.create(
        MembersInjectors.<SplashPresenter<SplashMvpView>>noOp(), contextProvider, provideApiProvider);
    // Memoized through DoubleCheck. If a SplashActivity is injected twice with the same component,
    // both calls get the same presenter instance, because the module method runs only on the first
    // get().
    this.provideSplashPresenterProvider = DoubleCheck.provider(
        ActivityModule_ProvideSplashPresenterFactory.create(
            builder.activityModule, splashPresenterProvider));
    // Reads from the memoized module provider, not from the raw splash presenter provider.
    // Injection therefore always sees the ActivityModule's choice of implementation.
    this.splashActivityMembersInjector =
        SplashActivity_MembersInjector.create(provideSplashPresenterProvider);
    this.startPresenterProvider = StartPresenter_Factory.create(
        MembersInjectors.<StartPresenter<StartMvpView>>noOp(), contextProvider, provideApiProvider);
    this.provideStartPresenterProvider = DoubleCheck.provider(
        ActivityModule_ProvideStartPresenterFactory.create(
            builder.activityModule, startPresenterProvider));
    this.startActivityMembersInjector =
        StartActivity_MembersInjector.create(provideStartPresenterProvider);
    this.loginPresenterProvider = LoginPresenter_Factory.create(
        MembersInjectors.<LoginPresenter<LoginMvpView>>noOp(), contextProvider, provideApiProvider);
    this.provideLoginPresenterProvider = DoubleCheck.provider(
        ActivityModule_ProvideLoginPresenterFactory.create(
            builder.activityModule, loginPresenterProvider));
    this.loginActivityMembersInjector =
        LoginActivity_MembersInjector.create(provideLoginPresenterProvider);
    this.loginValidationPresenterProvider = LoginValidationPresenter_Factory.create(
        MembersInjectors.<LoginValidationPresenter<LoginValidationMvpView>>noOp(),
        contextProvider,
        provideApiProvider);
    this.provideLoginValidationPresenterProvider = DoubleCheck.provider(
        ActivityModule_ProvideLoginValidationPresenterFactory.create(
            builder.activityModule, loginValidationPresenterProvider));
    this.loginValidationActivityMembersInjector =
        LoginValidationActivity_MembersInjector.create(provideLoginValidationPresenterProvider);
    this.loginProfilePresenterProvider = LoginProfilePresenter_Factory.create(
        MembersInjectors.<LoginProfilePresenter<LoginProfileMvpView>>noOp(),
        contextProvider,
        provideApiProvider);
    this.provideLoginProfilePresenterProvider = DoubleCheck.provider(
        ActivityModule_ProvideLoginProfilePresenterFactory.create(
            builder.activityModule, loginProfilePresenterProvider));
    this.loginProfileActivityMembersInjector =
        LoginProfileActivity_MembersInjector.create(provideLoginProfilePresenterProvider);
    this.mainPresenterProvider = MainPresenter_Factory.create(
        MembersInjectors.<MainPresenter<MainMvpView>>noOp(), contextProvider, provideApiProvider);
    this.provideMainPresenterProvider = DoubleCheck.provider(
        ActivityModule_ProvideMainPresenterFactory.create(
            builder.activityModule, mainPresenterProvider));
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(provideMainPresenterProvider);
    this.chatPresenterProvider = ChatPresenter_Factory.create(
        MembersInjectors.<ChatPresenter<ChatMvpView>>noOp(), contextProvider, provideApiProvider);
    this.provideChatPresenterProvider = DoubleCheck.provider(
        ActivityModule_ProvideChatPresenterFactory.create(
            builder.activityModule, chatPresenterProvider));
    this.chatActivityMembersInjector =
        ChatActivity_MembersInjector.create(provideChatPresenterProvider);
    // Deliberately reuses provideChatPresenterProvider instead of a separate chain, so both chat
    // activity types share the memoized chat presenter.
    this.baseChatActivitiyMembersInjector =
        BaseChatActivitiy_MembersInjector.create(provideChatPresenterProvider);
    this.contactDetailPresenterProvider = ContactDetailPresenter_Factory.create(
        MembersInjectors.<ContactDetailPresenter<ContactDetailMvpView>>noOp(),
        contextProvider,
        provideApiProvider);
    this.provideContactDetailPresenterProvider = DoubleCheck.provider(
        ActivityModule_ProvideContactDetailPresenterFactory.create(
            builder.activityModule, contactDetailPresenterProvider));
    this.contactDetailActivityMembersInjector =
        ContactDetailActivity_MembersInjector.create(provideContactDetailPresenterProvider);
    this.termsPresenterProvider = TermsPresenter_Factory.create(
        MembersInjectors.<TermsPresenter<TermsMvpView>>noOp(), contextProvider, provideApiProvider);
    // Not wrapped in DoubleCheck, unlike the splash through chat screens above. Every get() calls
    // the ActivityModule method again, so injecting two TermsActivity instances runs that method
    // twice.
    this.provideTermsPresenterProvider =
        ActivityModule_ProvideTermsPresenterFactory.create(
            builder.activityModule, termsPresenterProvider);
    this.termsActivityMembersInjector =
        TermsActivity_MembersInjector.create(provideTermsPresenterProvider);
    this.helpPresenterProvider = HelpPresenter_Factory.create(
        MembersInjectors.<HelpPresenter<HelpMvpView>>noOp(), contextProvider, provideApiProvider);
    // Also unmemoized, so each HelpActivity injection asks the module again.
    this.provideHelpPresenterProvider =
        ActivityModule_ProvideHelpPresenterFactory.create(
            builder.activityModule, helpPresenterProvider);
    this.helpActivityMembersInjector =
        HelpActivity_MembersInjector.create(provideHelpPresenterProvider);
    this.addContactPresenterProvider = AddContactPresenter_Factory.create(
        MembersInjectors.<AddContactPresenter<AddContactMvpView>>noOp(),
        contextProvider,
        provideApiProvider);
    // Memoized, like the login and main screens. One AddContact presenter exists per component.
    this.provideAddContactPresenterProvider = DoubleCheck.provider(
        ActivityModule_ProvideAddContactPresenterFactory.create(
            builder.activityModule, addContactPresenterProvider));
    this.addContactActivityMembersInjector =
        AddContactActivity_MembersInjector.create(provideAddContactPresenterProvider);
    this.myProfilePresenterProvider = MyProfilePresenter_Factory.create(
        MembersInjectors.<MyProfilePresenter<MyProfileMvpView>>noOp(),
        contextProvider,
        provideApiProvider);
    this.provideMyProfilePresenterProvider = DoubleCheck.provider(
        ActivityModule_ProvideMyProfilePresenterFactory.create(
            builder.activityModule, myProfilePresenterProvider));
    this.myProfileActivityMembersInjector =
        MyProfileActivity_MembersInjector.create(provideMyProfilePresenterProvider);
    this.contactsPresenterProvider = ContactsPresenter_Factory.create(
        MembersInjectors.<ContactsPresenter<ContactsMvpView>>noOp(),
        contextProvider,
        provideApiProvider);
    // The fragment providers from here on, and the in-app, video, call and Facebook login
    // providers, are all unmemoized. Each fragment injection goes back to the ActivityModule
    // method.
    this.provideContactsPresenterProvider =
        ActivityModule_ProvideContactsPresenterFactory.create(
            builder.activityModule, contactsPresenterProvider);
    this.contactsFragmentMembersInjector =
        ContactsFragment_MembersInjector.create(provideContactsPresenterProvider);
    this.messagesPresenterProvider = MessagesPresenter_Factory.create(
        MembersInjectors.<MessagesPresenter<MessagesMvpView>>noOp(),
        contextProvider,
        provideApiProvider);
    this.provideMessagesPresenterProvider =
        ActivityModule_ProvideMessagesPresenterFactory.create(
            builder.activityModule, messagesPresenterProvider);
    this.messagesFragmentMembersInjector =
        MessagesFragment_MembersInjector.create(provideMessagesPresenterProvider);
    this.settingsPresenterProvider = SettingsPresenter_Factory.create(
        MembersInjectors.<SettingsPresenter<SettingsMvpView>>noOp(),
        contextProvider,
        provideApiProvider);
    this.provideSettingsPresenterProvider =
        ActivityModule_ProvideSettingsPresenterFactory.create(
            builder.activityModule, settingsPresenterProvider);
    this.settingsFragmentMembersInjector =
        SettingsFragment_MembersInjector.create(provideSettingsPresenterProvider);
    this.networkPresenterProvider = NetworkPresenter_Factory.create(
        MembersInjectors.<NetworkPresenter<NetworkMvpView>>noOp(), contextProvider, provideApiProvider);
    this.provideNetworkPresenterProvider =
        ActivityModule_ProvideNetworkPresenterFactory.create(
            builder.activityModule, networkPresenterProvider);
    this.networkFragmentMembersInjector =
        NetworkFragment_MembersInjector.create(provideNetworkPresenterProvider);
    this.friendsPresenterProvider = FriendsPresenter_Factory.create(
        MembersInjectors.<FriendsPresenter<FriendsMvpView>>noOp(), contextProvider, provideApiProvider);
    this.provideFriendsPresenterProvider =
        ActivityModule_ProvideFriendsPresenterFactory.create(
            builder.activityModule, friendsPresenterProvider);
    this.friendsFragmentMembersInjector =
        FriendsFragment_MembersInjector.create(provideFriendsPresenterProvider);
    this.inAppPresenterProvider = InAppPresenter_Factory.create(
        MembersInjectors.<InAppPresenter<InAppMvpView>>noOp(), contextProvider, provideApiProvider);
    this.provideInAppPresenterProvider =
        ActivityModule_ProvideInAppPresenterFactory.create(
            builder.activityModule, inAppPresenterProvider);
    this.inAppActivityMembersInjector =
        InAppActivity_MembersInjector.create(provideInAppPresenterProvider);
    this.tokBoxPresenterProvider = TokBoxPresenter_Factory.create(
        MembersInjectors.<TokBoxPresenter<TokBoxMvpView>>noOp(), contextProvider, provideApiProvider);
    // Named for video but fed from tokBoxPresenterProvider. It is the single source for both
    // TokBox activity injectors below.
    this.provideVideoPresenterProvider =
        ActivityModule_ProvideVideoPresenterFactory.create(
            builder.activityModule, tokBoxPresenterProvider);
    this.tokBoxVideoActivityMembersInjector =
        TokBoxVideoActivity_MembersInjector.create(provideVideoPresenterProvider);
    // Uses the same provider as the video injector. Since that provider is unmemoized, the two
    // activities each trigger their own module call.
    this.tokBoxVoiceActivityMembersInjector =
        TokBoxVoiceActivity_MembersInjector.create(provideVideoPresenterProvider);
    this.callPresenterProvider = CallPresenter_Factory.create(
        MembersInjectors.<CallPresenter<CallMvpView>>noOp(), contextProvider, provideApiProvider);
    this.provideCallPresenterProvider =
        ActivityModule_ProvideCallPresenterFactory.create(
            builder.activityModule, callPresenterProvider);
    this.callActivityMembersInjector =
        CallActivity_MembersInjector.create(provideCallPresenterProvider);
    this.loginFacebookPresenterProvider = LoginFacebookPresenter_Factory.create(
        MembersInjectors.<LoginFacebookPresenter<LoginFacebookMvpView>>noOp(),
        contextProvider,
        provideApiProvider);
    // Last step of initialize. After this line every inject method has a non-null injector to
    // delegate to.
    this.provideLoginFacebookPresenterProvider = ActivityModule_ProvideLoginFacebookPresenterFactory
        .create(builder.activityModule, loginFacebookPresenterProvider);
    this.loginFacebookActivityMembersInjector =
        LoginFacebookActivity_MembersInjector.create(provideLoginFacebookPresenterProvider);
  }

  /**
   * Each inject method forwards to its matching members injector, which pulls a presenter from the
   * provider it was created with and writes it into the target's fields.
   */
  @Override
  public void inject(SplashActivity activity) {
    splashActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(StartActivity activity) {
    startActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LoginActivity activity) {
    loginActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LoginValidationActivity activity) {
    loginValidationActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LoginProfileActivity activity) {
    loginProfileActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MainActivity activity) {
    mainActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ChatActivity activity) {
    chatActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Overload chosen by the static type at the call site. A ChatActivity passed as a ChatActivity
   * goes to the ChatActivity injector; passed as a BaseChatActivitiy, it goes here. Both use the
   * same chat presenter provider.
   */
  @Override
  public void inject(BaseChatActivitiy activity) {
    baseChatActivitiyMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ContactDetailActivity activity) {
    contactDetailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(TermsActivity activity) {
    termsActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(HelpActivity activity) {
    helpActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(AddContactActivity activity) {
    addContactActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MyProfileActivity activity) {
    myProfileActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Fragments are injected the same way as activities. Their presenter providers are unmemoized,
   * so each call may yield a new presenter depending on the module.
   */
  @Override
  public void inject(ContactsFragment fragment) {
    contactsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(MessagesFragment fragment) {
    messagesFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SettingsFragment fragment) {
    settingsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(NetworkFragment fragment) {
    networkFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(FriendsFragment fragment) {
    friendsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(InAppActivity activity) {
    inAppActivityMembersInjector.injectMembers(activity);
  }

  /**
   * The TokBox video and voice activities both receive presenters through
   * provideVideoPresenterProvider.
   */
  @Override
  public void inject(TokBoxVideoActivity voiceCallActivity) {
    tokBoxVideoActivityMembersInjector.injectMembers(voiceCallActivity);
  }

  @Override
  public void inject(TokBoxVoiceActivity activity) {
    tokBoxVoiceActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CallActivity activity) {
    callActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LoginFacebookActivity activity) {
    loginFacebookActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Collects the four inputs that initialize reads. Its fields are read only once, during
   * construction of the component.
   */
  public static final class Builder {
    private NetModule netModule;

    private ApiModule apiModule;

    private ActivityModule activityModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Validates and fills in the inputs before construction. For example, a builder given only
     * activityModule and appComponent gets a fresh NetModule and ApiModule from their no-argument
     * constructors.
     */
    public ActivityComponent build() {
      // NetModule and ApiModule are optional because default instances can be created here.
      if (netModule == null) {
        this.netModule = new NetModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      // ActivityModule and AppComponent have no default, so a missing one fails here with
      // IllegalStateException naming the class, rather than later inside a provider.
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      // Without the AppComponent, the context and application factories would have nothing to
      // delegate to.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      // A new component is built on every call, so calling build() twice gives two components with
      // separate memoized Gson, cache, client, ApiClient and presenters.
      return new DaggerActivityComponent(this);
    }

    /**
     * Rejects null immediately with a NullPointerException from Preconditions. The default in
     * build() applies only when this setter is never called.
     */
    public Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }

    /**
     * Same null rule as netModule. An explicitly set module replaces the default ApiModule.
     */
    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    /**
     * Required input. Every presenter's module-level provider is created from this instance.
     */
    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * Required input. Its context() and application() methods are called lazily, each time the
     * wrapping factories are asked for a value.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
