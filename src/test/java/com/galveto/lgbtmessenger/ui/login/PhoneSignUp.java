package com.galveto.lgbtmessenger.ui.login;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import com.galveto.lgbtmessenger.AppHost;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.ui.login_facebook.LoginFacebookActivity;
import com.galveto.lgbtmessenger.ui.login_profile.LoginBasicProfile;
import com.galveto.lgbtmessenger.ui.login_profile.LoginProfileActivity;
import com.galveto.lgbtmessenger.ui.login_validation.LoginValidationActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** The taps a new user makes from the launcher through the sign-up screens (device country US). */
public final class PhoneSignUp {
    private PhoneSignUp() {
    }

    /** Launcher, splash, login method "phone": the phone screen with the server's countries listed. */
    public static LoginActivity openPhoneScreen(AppHost host) {
        host.launch();
        assertTrue(host.waitFor(LoginFacebookActivity.class, 15000));
        host.current().findViewById(R.id.button2).performClick();
        assertTrue(host.waitFor(LoginActivity.class, 5000));
        LoginActivity login = (LoginActivity) host.current();
        Spinner countries = login.findViewById(R.id.spnCountry);
        assertTrue(host.runUntil(() -> countries.getCount() > 0, 10000));
        return login;
    }

    public static void sendNumber(AppHost host, LoginActivity login, String number) {
        ((EditText) login.findViewById(R.id.edtPhoneNumber)).setText(number);
        login.findViewById(R.id.btnSendCode).performClick();
        host.step();
    }

    /** From the launcher to the code screen for a US number. */
    public static LoginValidationActivity requestCode(AppHost host, String number) {
        sendNumber(host, openPhoneScreen(host), number);
        assertTrue(host.waitFor(LoginValidationActivity.class, 10000));
        return (LoginValidationActivity) host.current();
    }

    /** Opens the date picker, scrolls it to the date and taps OK. */
    public static void pickDate(AppHost host, LoginBasicProfile screen, int year, int month, int day) {
        screen.findViewById(R.id.txtDate).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.step();
    }

    /** Nickname, 17 May 1990 unless prefilled, gender "gay" (4), continue: the photo screen. */
    public static LoginProfileActivity fillBasicProfile(AppHost host, String nickname) {
        assertTrue(host.waitFor(LoginBasicProfile.class, 15000));
        LoginBasicProfile screen = (LoginBasicProfile) host.current();
        if (nickname != null) ((EditText) screen.findViewById(R.id.edtName)).setText(nickname);
        if (nickname != null) pickDate(host, screen, 1990, Calendar.MAY, 17);
        screen.findViewById(R.id.p_g).performClick();
        screen.findViewById(R.id.btnContiune).performClick();
        assertTrue(host.waitFor(LoginProfileActivity.class, 5000));
        return (LoginProfileActivity) host.current();
    }

    /** From the launcher to the photo screen: number, the code the server sent, basic profile. */
    public static LoginProfileActivity toPhotoScreen(AppHost host, StubServer server, String number, String nickname) {
        LoginValidationActivity validation = requestCode(host, number);
        ((EditText) validation.findViewById(R.id.edtPassWord)).setText(server.lastSmsCode("+1" + number));
        return fillBasicProfile(host, nickname);
    }
}
