/*
 * Declares the Dagger component that builds activity-scoped objects from NetModule, ApiModule and
 * ActivityModule, together with the bindings AppComponent exposes, and fills the @Inject fields of
 * each listed screen. Dagger generates the implementation at compile time. Code then calls the
 * inject overload that matches the screen's type.
 */
package com.galveto.lgbtmessenger.di.component;

import com.galveto.lgbtmessenger.di.module.ActivityModule;
import com.galveto.lgbtmessenger.di.module.ApiModule;
import com.galveto.lgbtmessenger.di.module.NetModule;
import com.galveto.lgbtmessenger.di.scope.PerActivity;
import com.galveto.lgbtmessenger.ui.add_contact.AddContactActivity;
import com.galveto.lgbtmessenger.ui.call.CallActivity;
import com.galveto.lgbtmessenger.ui.chat.BaseChatActivitiy;
import com.galveto.lgbtmessenger.ui.chat.ChatActivity;
import com.galveto.lgbtmessenger.ui.contact_detail.ContactDetailActivity;
import com.galveto.lgbtmessenger.ui.fragment_contact.ContactsFragment;
import com.galveto.lgbtmessenger.ui.fragment_friends.FriendsFragment;
import com.galveto.lgbtmessenger.ui.fragment_messages.MessagesFragment;
import com.galveto.lgbtmessenger.ui.fragment_network.NetworkFragment;
import com.galveto.lgbtmessenger.ui.fragment_settings.SettingsFragment;
import com.galveto.lgbtmessenger.ui.help.HelpActivity;
import com.galveto.lgbtmessenger.ui.login.LoginActivity;
import com.galveto.lgbtmessenger.ui.login_facebook.LoginFacebookActivity;
import com.galveto.lgbtmessenger.ui.login_profile.LoginProfileActivity;
import com.galveto.lgbtmessenger.ui.login_validation.LoginValidationActivity;
import com.galveto.lgbtmessenger.ui.main.MainActivity;
import com.galveto.lgbtmessenger.ui.my_profile.MyProfileActivity;
import com.galveto.lgbtmessenger.ui.splash.SplashActivity;
import com.galveto.lgbtmessenger.ui.start.StartActivity;
import com.galveto.lgbtmessenger.ui.subs.InAppActivity;
import com.galveto.lgbtmessenger.ui.terms.TermsActivity;
import com.galveto.lgbtmessenger.ui.tokbox.TokBoxVideoActivity;
import com.galveto.lgbtmessenger.ui.tokbox.TokBoxVoiceActivity;

import dagger.Component;

/**
 * This component injects dependencies into the activities and fragments of the application
 */
@PerActivity
@Component(dependencies = AppComponent.class, modules = {NetModule.class,ApiModule.class, ActivityModule.class})
public interface ActivityComponent {

    // Dagger picks the overload by the argument's compile-time type and injects only the fields
    // declared on that type and its supertypes. Each new activity or fragment therefore needs its
    // own method here, or its @Inject fields stay null.
    void inject(SplashActivity splashActivity);
    void inject(LoginActivity loginActivity);
    void inject(MainActivity mainActivity);
    void inject(StartActivity startActivity);
    void inject(MyProfileActivity myProfileActivity);
    void inject(NetworkFragment networkFragment);
    void inject(FriendsFragment friendsFragment);
    void inject(ContactsFragment contactsFragment);
    void inject(SettingsFragment settingsFragment);
    void inject(LoginFacebookActivity activity);
    void inject(LoginValidationActivity activity);
    void inject(TermsActivity activity);
    void inject(LoginProfileActivity activity);
    void inject(MessagesFragment activity);
    void inject(ChatActivity activity);
    // An object passed in through a BaseChatActivitiy reference receives only the fields visible
    // from that type, even if its runtime class declares more.
    void inject(BaseChatActivitiy appCompatActivity);
    void inject(CallActivity activity);
    void inject(ContactDetailActivity activity);
    void inject(TokBoxVoiceActivity activity);
    void inject(TokBoxVideoActivity activity);
    void inject(AddContactActivity activity);
    void inject(HelpActivity activity);
    // The generated component implements only the overloads listed here, so removing one makes
    // every call to it fail to compile.
    void inject(InAppActivity activity);
}
