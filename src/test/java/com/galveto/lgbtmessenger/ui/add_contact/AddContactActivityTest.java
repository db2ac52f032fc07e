/*
 * Exercises the add-contact form that the Contacts tab's menu opens. A test fills in name, surname
 * and number, may pick a gallery photo through the multi-image picker, and saves. Before each test
 * the fixture is reset, PhoneBook is installed, the contacts permissions are granted and CountryDB
 * is seeded with two countries. openAndFill reaches the form from a fresh launch, optionally with
 * the network off, and pickPhoto walks the picker and hands its result back to the form. Outcomes
 * are read from toasts, the PhoneBook entries, the Contacts tab's list, Realm's ContactModel rows
 * and the server's contact list.
 */
package com.galveto.lgbtmessenger.ui.add_contact;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.Switch;

import com.galveto.lgbtmessenger.AppFixture;
import com.galveto.lgbtmessenger.AppHost;
import com.galveto.lgbtmessenger.PhoneBook;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.realm.ContactModel;
import com.galveto.lgbtmessenger.data.sqlite.CountryDB;
import com.galveto.lgbtmessenger.rest.model.response.CountryModel;
import com.galveto.lgbtmessenger.ui.main.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.Supplier;

import io.realm.Realm;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import stubserver.StubServer;

import static com.galveto.lgbtmessenger.ui.fragment_contact.ContactsFragmentTest.names;
import static com.galveto.lgbtmessenger.ui.fragment_contact.ContactsFragmentTest.openContactsTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddContactActivityTest {
    /**
     * Every screen in these tests is launched, waited for and stepped through this host.
     */
    private final AppHost host = new AppHost();
    /**
     * Set fresh in clean(). Its entries() read like "Ela Yildiz: 05551400012 +photo", one string
     * per saved contact.
     */
    private PhoneBook book;
    private MainActivity main;
    /**
     * The Contacts tab's fastContact list, set by openAndFill. The tests compare its shown names
     * before and after a save.
     */
    private RecyclerView contacts;

    @BeforeClass
    public static void server() {
        // Starts the stub server once, before any test of the class.
        AppFixture.server();
    }

    /** The user allowed the phone book; the sign-up left the server's countries in the store. */
    @Before
    public void clean() throws Exception {
        AppFixture.reset();
        // Installed before any test adds to the phone book. PhoneBook.add and the form's save both
        // show up in book.entries().
        book = PhoneBook.install();
        // Grants the contacts permissions the user is taken to have allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        CountryDB countries = CountryDB.getInstance(RuntimeEnvironment.getApplication());
        // The cache is emptied and refilled, so the form's country spinner has exactly these two
        // countries to offer.
        countries.deleteAll();
        CountryModel model = new CountryModel(new ArrayList<>());
        countries.insertCountry(model.new Country("TR", "Turkey", "90", "5"));
        countries.insertCountry(model.new Country("US", "United States", "1", "1"));
    }

    /** From the Contacts tab's menu (the device offline from then on, if so); the form filled in as given. */
    private AddContactActivity openAndFill(String name, String surname, String number, boolean offline) {
        // Starts as from the launcher. The signed-in user must reach MainActivity within 15
        // seconds.
        host.launch();
        assertTrue(host.waitFor(MainActivity.class, 15000));
        main = (MainActivity) host.current();
        // Keeps the tab's list, so a test can wait for its names to change after a save.
        contacts = openContactsTab(main).findViewById(R.id.fastContact);
        // Opening the form means clicking the action_settings menu item and waiting up to 5
        // seconds. It is wrapped in a Supplier so it can also run inside AppFixture.offline.
        Supplier<Boolean> openForm = () -> {
            shadowOf(main).clickMenuItem(R.id.action_settings);
            return host.waitFor(AddContactActivity.class, 5000);
        };
        // With offline true, the network is already gone when the form opens.
        assertTrue(offline ? AppFixture.offline(openForm) : openForm.get());
        AddContactActivity add = (AddContactActivity) host.current();
        Spinner country = add.findViewById(R.id.spnCountry);
        assertEquals("United States", country.getSelectedItem()); // the phone's country
        // Switches from the phone's country to the first entry. host.step() then lets the
        // selection take effect before the fields are typed.
        country.setSelection(0);
        host.step();
        ((EditText) add.findViewById(R.id.edtName)).setText(name);
        ((EditText) add.findViewById(R.id.edtSurName)).setText(surname);
        ((EditText) add.findViewById(R.id.edtPhoneNumber)).setText(number);
        return add;
    }

    /** A photo from the gallery, through the picker. */
    private void pickPhoto(AddContactActivity add) throws Exception {
        // Writes a 40×40 PNG named ela.png into the media store, so the picker has one picture to
        // list.
        ContentResolver resolver = add.getContentResolver();
        ContentValues photo = new ContentValues();
        photo.put(MediaStore.Images.Media.DISPLAY_NAME, "ela.png");
        photo.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri image = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        try (OutputStream out = resolver.openOutputStream(image)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The storage and media-image permissions are granted just before the photo area is
        // tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        // Tapping the photo area must bring MultiImageSelectorActivity to the front within 5
        // seconds.
        add.findViewById(R.id.linearAddPhoto).performClick();
        assertTrue(host.waitFor(MultiImageSelectorActivity.class, 5000));
        Activity picker = host.current();
        ((GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0))
                .performItemClick(null, 1, 1); // the first picture after the camera cell
        // The pick finishes the picker. Its result code and intent are then delivered to the form
        // through receiveResult, together with the intent that started the picker.
        assertTrue(picker.isFinishing());
        shadowOf(add).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The pick counts only once the form holds a bitmap, within 5 seconds.
        assertTrue(host.runUntil(() -> add.mBitmap != null, 5000));
    }

    @Test
    public void savesNameNumberAndPhotoToThePhoneBookAndTheServer() throws Exception {
        // Both numbers belong to registered server users. Ayla is already in the phone book before
        // sign-in, and Ela is the contact the form adds.
        StubServer s = AppFixture.server();
        s.register("+905551400011", "ayla_x", "1990-01-01", "3");
        s.register("+905551400012", "ela_x", "1990-01-01", "3");
        PhoneBook.add("Ayla Kaya", "+905551400011");
        AppFixture.signIn("+905551400001", "Deniz");
        // The number is typed in local form with spaces. The saved phone book entry must hold it
        // as 05551400012.
        AddContactActivity add = openAndFill("Ela", "Yildiz", "555 140 0012", false);
        // Before the save, the tab lists only the phone book's existing contact.
        assertTrue(host.runUntil(() -> names(contacts).equals(Collections.singletonList("Ayla Kaya")), 5000));

        pickPhoto(add);

        ((Switch) add.findViewById(R.id.swich)).setChecked(true);
        // Saving must finish the form and toast "Contact added.". The phone book must then hold
        // the full name, the number with a leading 0 and the photo.
        add.findViewById(R.id.txtSave).performClick();
        assertTrue(host.runUntil(add::isFinishing, 5000));
        assertEquals("Contact added.", ShadowToast.getTextOfLatestToast());
        assertTrue(book.entries().contains("Ela Yildiz: 05551400012 +photo"));
        // Back on the tabs, both contacts are listed. Realm gives a .png profile image only to the
        // contact saved with a photo.
        host.returnTo(main);
        assertTrue(host.runUntil(() -> names(contacts).equals(Arrays.asList("Ayla Kaya", "Ela Yildiz")), 5000));
        Realm realm = Realm.getDefaultInstance();
        assertTrue(realm.where(ContactModel.class).equalTo("nickName", "Ela Yildiz").findFirst().getProfileImage().endsWith(".png"));
        assertNull(realm.where(ContactModel.class).equalTo("nickName", "Ayla Kaya").findFirst().getProfileImage());
    }

    @Test
    public void refusesAWrongNumberAndAMissingName() throws Exception {
        // The same form is refused twice: first for a number too short ("555 14"), then for a
        // blank name with a valid number.
        StubServer.Account me = AppFixture.signIn("+905551410001", "Deniz");
        AddContactActivity add = openAndFill("Ela", "Yildiz", "555 14", false);
        ((Switch) add.findViewById(R.id.swich)).setChecked(true);
        add.findViewById(R.id.txtSave).performClick();
        // No screen is expected to change, so the host just runs for half a second to let the
        // toast appear.
        host.runUntil(() -> false, 500);
        assertEquals("Invalid phone number.", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        ((Switch) add.findViewById(R.id.swich)).setChecked(false);
        ((EditText) add.findViewById(R.id.edtName)).setText(" ");
        ((EditText) add.findViewById(R.id.edtSurName)).setText("");
        ((EditText) add.findViewById(R.id.edtPhoneNumber)).setText("555 141 0012");
        // A name of a single space, with an empty surname, counts as no name.
        add.findViewById(R.id.txtSave).performClick();
        host.runUntil(() -> false, 500);
        assertEquals("Please enter a name.", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // Neither attempt may reach the phone book or the server. The signed-in user's server
        // contact list must carry no msisdn.
        assertTrue(book.entries().isEmpty());
        assertFalse(AppFixture.request(me, "GET", "contact", "application/json", new byte[0]).contains("msisdn"));
    }

    @Test
    public void aPhotoTakenOffAgainIsNotSavedToThePhoneBook() throws Exception {
        AppFixture.server().register("+905551420012", "ela_x", "1990-01-01", "3");
        AppFixture.signIn("+905551420001", "Deniz");
        AddContactActivity add = openAndFill("Ela", "Yildiz", "555 142 0012", false);
        pickPhoto(add);
        // The photo is shown first. A second tap on the photo area then removes it, so the saved
        // entry must have no "+photo".
        assertTrue(host.runUntil(() -> add.isBitmapSelected, 5000)); // shown
        add.findViewById(R.id.linearAddPhoto).performClick(); // and taken off again
        ((Switch) add.findViewById(R.id.swich)).setChecked(true);
        add.findViewById(R.id.txtSave).performClick();
        assertTrue(host.runUntil(add::isFinishing, 5000));
        assertEquals(Collections.singletonList("Ela Yildiz: 05551420012"), book.entries());
    }

    @Test
    public void offlineTheSaveStopsLoadingAndSaysSo() throws Exception {
        AppFixture.signIn("+905551430001", "Deniz");
        // The form was opened with the network already off, so the save cannot reach the server.
        AddContactActivity add = openAndFill("Ela", "Yildiz", "555 143 0012", true);
        add.findViewById(R.id.txtSave).performClick();
        // The save must end with the no-internet toast and the progress dialog closed, while the
        // form stays open.
        assertTrue(host.runUntil(() -> "No internet connection.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(add.isFinishing());
    }
}
