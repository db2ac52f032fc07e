/*
 * Tells Dagger how to supply screen-level objects: the Activity given to the constructor, a new
 * RxJava CompositeDisposable per request, and, for each screen, which concrete presenter class
 * answers its MVP presenter interface. Each presenter method receives the concrete presenter
 * Dagger has already built with its own dependencies, and returns it unchanged as the interface
 * type. Ten of these bindings carry @PerActivity and are kept for the life of the scoped
 * component. The eleven without it are resolved again on each request. Companion Factory classes
 * call these methods and null-check their results.
 */
package com.galveto.lgbtmessenger.di.module;

import android.app.Activity;

import com.galveto.lgbtmessenger.di.scope.PerActivity;
import com.galveto.lgbtmessenger.ui.add_contact.AddContactMvpPresenter;
import com.galveto.lgbtmessenger.ui.add_contact.AddContactMvpView;
import com.galveto.lgbtmessenger.ui.add_contact.AddContactPresenter;
import com.galveto.lgbtmessenger.ui.call.CallMvpPresenter;
import com.galveto.lgbtmessenger.ui.call.CallMvpView;
import com.galveto.lgbtmessenger.ui.call.CallPresenter;
import com.galveto.lgbtmessenger.ui.chat.ChatMvpPresenter;
import com.galveto.lgbtmessenger.ui.chat.ChatMvpView;
import com.galveto.lgbtmessenger.ui.chat.ChatPresenter;
import com.galveto.lgbtmessenger.ui.contact_detail.ContactDetailMvpPresenter;
import com.galveto.lgbtmessenger.ui.contact_detail.ContactDetailMvpView;
import com.galveto.lgbtmessenger.ui.contact_detail.ContactDetailPresenter;
import com.galveto.lgbtmessenger.ui.fragment_contact.ContactsMvpPresenter;
import com.galveto.lgbtmessenger.ui.fragment_contact.ContactsMvpView;
import com.galveto.lgbtmessenger.ui.fragment_contact.ContactsPresenter;
import com.galveto.lgbtmessenger.ui.fragment_friends.FriendsMvpPresenter;
import com.galveto.lgbtmessenger.ui.fragment_friends.FriendsMvpView;
import com.galveto.lgbtmessenger.ui.fragment_friends.FriendsPresenter;
import com.galveto.lgbtmessenger.ui.fragment_messages.MessagesMvpPresenter;
import com.galveto.lgbtmessenger.ui.fragment_messages.MessagesMvpView;
import com.galveto.lgbtmessenger.ui.fragment_messages.MessagesPresenter;
import com.galveto.lgbtmessenger.ui.fragment_network.NetworkMvpPresenter;
import com.galveto.lgbtmessenger.ui.fragment_network.NetworkMvpView;
import com.galveto.lgbtmessenger.ui.fragment_network.NetworkPresenter;
import com.galveto.lgbtmessenger.ui.fragment_settings.SettingsMvpPresenter;
import com.galveto.lgbtmessenger.ui.fragment_settings.SettingsMvpView;
import com.galveto.lgbtmessenger.ui.fragment_settings.SettingsPresenter;
import com.galveto.lgbtmessenger.ui.help.HelpMvpPresenter;
import com.galveto.lgbtmessenger.ui.help.HelpMvpView;
import com.galveto.lgbtmessenger.ui.help.HelpPresenter;
import com.galveto.lgbtmessenger.ui.login.LoginMvpPresenter;
import com.galveto.lgbtmessenger.ui.login.LoginMvpView;
import com.galveto.lgbtmessenger.ui.login.LoginPresenter;
import com.galveto.lgbtmessenger.ui.login_facebook.LoginFacebookMvpPresenter;
import com.galveto.lgbtmessenger.ui.login_facebook.LoginFacebookMvpView;
import com.galveto.lgbtmessenger.ui.login_facebook.LoginFacebookPresenter;
import com.galveto.lgbtmessenger.ui.login_profile.LoginProfileMvpPresenter;
import com.galveto.lgbtmessenger.ui.login_profile.LoginProfileMvpView;
import com.galveto.lgbtmessenger.ui.login_profile.LoginProfilePresenter;
import com.galveto.lgbtmessenger.ui.login_validation.LoginValidationMvpPresenter;
import com.galveto.lgbtmessenger.ui.login_validation.LoginValidationMvpView;
import com.galveto.lgbtmessenger.ui.login_validation.LoginValidationPresenter;
import com.galveto.lgbtmessenger.ui.main.MainMvpPresenter;
import com.galveto.lgbtmessenger.ui.main.MainMvpView;
import com.galveto.lgbtmessenger.ui.main.MainPresenter;
import com.galveto.lgbtmessenger.ui.my_profile.MyProfileMvpPresenter;
import com.galveto.lgbtmessenger.ui.my_profile.MyProfileMvpView;
import com.galveto.lgbtmessenger.ui.my_profile.MyProfilePresenter;
import com.galveto.lgbtmessenger.ui.splash.SplashMvpPresenter;
import com.galveto.lgbtmessenger.ui.splash.SplashMvpView;
import com.galveto.lgbtmessenger.ui.splash.SplashPresenter;
import com.galveto.lgbtmessenger.ui.start.StartMvpPresenter;
import com.galveto.lgbtmessenger.ui.start.StartMvpView;
import com.galveto.lgbtmessenger.ui.start.StartPresenter;
import com.galveto.lgbtmessenger.ui.subs.InAppMvpPresenter;
import com.galveto.lgbtmessenger.ui.subs.InAppMvpView;
import com.galveto.lgbtmessenger.ui.subs.InAppPresenter;
import com.galveto.lgbtmessenger.ui.terms.TermsMvpPresenter;
import com.galveto.lgbtmessenger.ui.terms.TermsMvpView;
import com.galveto.lgbtmessenger.ui.terms.TermsPresenter;
import com.galveto.lgbtmessenger.ui.tokbox.TokBoxMvpPresenter;
import com.galveto.lgbtmessenger.ui.tokbox.TokBoxMvpView;
import com.galveto.lgbtmessenger.ui.tokbox.TokBoxPresenter;

import dagger.Provides;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Holds one piece of state, the Activity. A new module instance is needed for each Activity whose
 * component should inject that Activity.
 */
@dagger.Module
public class ActivityModule {

    /**
     * Assigned only in the constructor. provideActivity hands back this exact reference, so every
     * Activity injected from this module is the same object.
     */
    private Activity mActivity;

    /**
     * No null check is made here, so a null activity is stored as is.
     */
    public ActivityModule(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Unscoped, but it returns the stored field, so repeated calls still yield one shared Activity
     * rather than new objects.
     */
    @Provides
    Activity provideActivity() {
        return mActivity;
    }

    /**
     * Unscoped and builds a new object on each call, so every injection point gets its own empty
     * CompositeDisposable. Clearing or disposing one container cannot touch the subscriptions held
     * in another.
     */
    @Provides
    CompositeDisposable provideCompositeDisposable() {
        return new CompositeDisposable();
    }

    @PerActivity
    @Provides
    SplashMvpPresenter<SplashMvpView> provideSplashPresenter(
            SplashPresenter<SplashMvpView> presenter) {
        return presenter;
    }

    /**
     * Scoped the same way, so every injection of StartMvpPresenter in one component sees the same
     * StartPresenter.
     */
    @PerActivity
    @Provides
    StartMvpPresenter<StartMvpView> provideStartPresenter(
            StartPresenter<StartMvpView> presenter) {
        return presenter;
    }

    /**
     * One LoginPresenter per scoped component, shared by every injection of the login presenter
     * interface.
     */
    @PerActivity
    @Provides
    LoginMvpPresenter<LoginMvpView> provideLoginPresenter(
            LoginPresenter<LoginMvpView> presenter) {
        return presenter;
    }
    /**
     * The validation and profile steps each get their own scoped presenter. Neither shares an
     * instance with LoginPresenter, because each binding names a different concrete class.
     */
    @PerActivity
    @Provides
    LoginValidationMvpPresenter<LoginValidationMvpView> provideLoginValidationPresenter(
            LoginValidationPresenter<LoginValidationMvpView> presenter) {
        return presenter;
    }

    @PerActivity
    @Provides
    LoginProfileMvpPresenter<LoginProfileMvpView> provideLoginProfilePresenter(
            LoginProfilePresenter<LoginProfileMvpView> presenter) {
        return presenter;
    }

    /**
     * Scoped, so a single MyProfilePresenter is reused across injections within one component.
     */
    @PerActivity
    @Provides
    MyProfileMvpPresenter<MyProfileMvpView> provideMyProfilePresenter(
            MyProfilePresenter<MyProfileMvpView> presenter) {
        return presenter;
    }

    /**
     * Scoped, so the main screen's presenter lasts as long as the component, like the bindings
     * above.
     */
    @PerActivity
    @Provides
    MainMvpPresenter<MainMvpView> provideMainPresenter(
            MainPresenter<MainMvpView> presenter) {
        return presenter;
    }

    @PerActivity
    @Provides
    AddContactMvpPresenter<AddContactMvpView> provideAddContactPresenter(
            AddContactPresenter<AddContactMvpView> presenter) {
        return presenter;
    }

    /**
     * Scoped, so all injections of ChatMvpPresenter within one component see the same
     * ChatPresenter.
     */
    @PerActivity
    @Provides
    ChatMvpPresenter<ChatMvpView> provideChatPresenter(
            ChatPresenter<ChatMvpView> presenter) {
        return presenter;
    }

    /**
     * Last of the scoped bindings. Every binding below has no scope annotation.
     */
    @PerActivity
    @Provides
    ContactDetailMvpPresenter<ContactDetailMvpView> provideContactDetailPresenter(
            ContactDetailPresenter<ContactDetailMvpView> presenter) {
        return presenter;
    }

    /**
     * No scope annotation, so Dagger runs this method on every request for ContactsMvpPresenter,
     * and two injection sites may receive different objects. Whether they do depends only on how
     * ContactsPresenter itself is bound, because this method returns whatever instance it is
     * handed.
     */
    @Provides
    ContactsMvpPresenter<ContactsMvpView> provideContactsPresenter(
            ContactsPresenter<ContactsMvpView> presenter) {
        return presenter;
    }

    @Provides
    FriendsMvpPresenter<FriendsMvpView> provideFriendsPresenter(
            FriendsPresenter<FriendsMvpView> presenter) {
        return presenter;
    }

    @Provides
    NetworkMvpPresenter<NetworkMvpView> provideNetworkPresenter(
            NetworkPresenter<NetworkMvpView> presenter) {
        return presenter;
    }

    @Provides
    MessagesMvpPresenter<MessagesMvpView> provideMessagesPresenter(
            MessagesPresenter<MessagesMvpView> presenter) {
        return presenter;
    }

    @Provides
    SettingsMvpPresenter<SettingsMvpView> provideSettingsPresenter(
            SettingsPresenter<SettingsMvpView> presenter) {
        return presenter;
    }

    @Provides
    TermsMvpPresenter<TermsMvpView> provideTermsPresenter(
            TermsPresenter<TermsMvpView> presenter) {
        return presenter;
    }

    @Provides
    HelpMvpPresenter<HelpMvpView> provideHelpPresenter(
            HelpPresenter<HelpMvpView> presenter) {
        return presenter;
    }

    /**
     * Unscoped like its neighbours, so each request passes through a new call to this method.
     */
    @Provides
    InAppMvpPresenter<InAppMvpView> provideInAppPresenter(
            InAppPresenter<InAppMvpView> presenter) {
        return presenter;
    }

    /**
     * Dagger matches this binding by its return type, TokBoxMvpPresenter<TokBoxMvpView>. The
     * method name plays no part in resolution.
     */
    @Provides
    TokBoxMvpPresenter<TokBoxMvpView> provideVideoPresenter(
            TokBoxPresenter<TokBoxMvpView> presenter) {
        return presenter;
    }

    @Provides
    CallMvpPresenter<CallMvpView> provideCallPresenter(
            CallPresenter<CallMvpView> presenter) {
        return presenter;
    }

    /**
     * Unscoped, so each request for LoginFacebookMvpPresenter resolves LoginFacebookPresenter
     * again through that class's own binding.
     */
    @Provides
    LoginFacebookMvpPresenter<LoginFacebookMvpView> provideLoginFacebookPresenter(
            LoginFacebookPresenter<LoginFacebookMvpView> presenter) {
        return presenter;
    }

}
