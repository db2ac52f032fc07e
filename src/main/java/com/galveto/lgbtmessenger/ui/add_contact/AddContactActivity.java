/*
 * Screen that collects a first name, surname, country and phone number, plus an optional photo,
 * and adds that person as a contact. Once the number passes validation, Save hands the number, the
 * combined name and the chosen image file to the injected presenter, which calls the server. When
 * the switch is on, Save also writes a device contact through a contacts-provider batch. The photo
 * comes from an external image selector, is decoded off the main thread into mBitmap, and is
 * cleared by tapping the photo area again. The country spinner is filled from the local country
 * database and sets the phone field's locale, and both the presenter callback and the device save
 * end by finishing with RESULT_OK.
 */
package com.galveto.lgbtmessenger.ui.add_contact;

import android.Manifest;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.gun0912.tedpermission.PermissionListener;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.app.AppData;
import com.galveto.lgbtmessenger.data.sqlite.CountryDB;
import com.galveto.lgbtmessenger.ui.base.BaseActivity;
import com.galveto.lgbtmessenger.ui.zcustom.CircleImageView;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaEditText;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;
import com.galveto.lgbtmessenger.ui.zcustom.PhoneEditText;
import com.galveto.lgbtmessenger.util.AndroidUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.inject.Inject;

import me.nereo.multi_image_selector.MultiImageSelector;

public class AddContactActivity extends BaseActivity implements AddContactMvpView {
    @Inject
    AddContactMvpPresenter<AddContactMvpView> mPresenter;

    private HelveticaTextView txtSave, txtCancel;
    private HelveticaEditText edtName, edtSurName;
    @BindView(R.id.edtPhoneNumber)
    PhoneEditText mEdtPhoneNumber;

    private CircleImageView imgAddPhoto;
    private Switch swich;
    private LinearLayout linearAddPhoto;
    /**
     * Mirrors the switch state; when true, Save also writes the person into the device contacts.
     */
    private boolean isChecked;
    /**
     * Path of the picked image, passed to the presenter and stored as the contact's profile image
     * path; null when no photo is chosen or after it is cleared.
     */
    protected File file;
    /**
     * Decides what a tap on the photo area does: false opens the picker, true clears the current
     * photo.
     */
    protected boolean isBitmapSelected;
    /**
     * The 300x300 decoded copy of the picked file; saveContact only adds a photo row to the device
     * contact when this is non-null.
     */
    public Bitmap mBitmap;
    @BindView(R.id.spnCountry)
    Spinner mSpnCountry;
    /**
     * Rebuilt from the form on every Save tap, together with msisdn below.
     */
    private String nickName;
    private String msisdn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
        // ButterKnife must bind before initActivity runs, because initActivity uses the bound
        // spinner and phone field.
        setUnBinder(ButterKnife.bind(this));
        initActivity();
        // Runs after setContentView, and the Save and Cancel buttons only exist once this has
        // inflated the custom bar.
        setCustomActionBar();
    }

    @Override
    protected void setUpDependency() {
        // mPresenter stays null until the injection runs, so onAttach must come after it.
        getActivityComponent().inject(this);
        mPresenter.onAttach(this);
    }

    public void initActivity() {
        edtName = findViewById(R.id.edtName);
        edtSurName = findViewById(R.id.edtSurName);
        swich = findViewById(R.id.swich);
        imgAddPhoto = findViewById(R.id.imgAddPhoto);
        linearAddPhoto = findViewById(R.id.linearAddPhoto);

        // Tapping the photo area toggles. With no image it opens the picker. With an image it
        // clears the preview, the bitmap and the file, so neither the presenter nor the device
        // contact receives the photo.
        linearAddPhoto.setOnClickListener(view -> {
            if (!isBitmapSelected) {
                // On M and above, storage permissions are requested at runtime, and the picker
                // opens only from permissionlistener's granted callback; a denial leaves the
                // screen unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Marshmallow
                    checkPermission(permissionlistener, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else { // Lower than Marshmallow
                    openImagePicker();
                }
            } else {
                isBitmapSelected = false;
                imgAddPhoto.setImageResource(R.mipmap.profile_dummy);
                imgAddPhoto.setVisibility(View.INVISIBLE);
                file = null;
                mBitmap = null;
            }

        });

        // The lambda parameter shadows the field, so the qualified AddContactActivity.this is what
        // stores the value.
        swich.setOnCheckedChangeListener((buttonView, isChecked) -> AddContactActivity.this.isChecked = isChecked);

        setCountrySpinnerData(CountryDB.getInstance(AddContactActivity.this).getAllName());

        mSpnCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Looks up the language code for the selected country's display name and passes it
                // to the phone field on every selection.
                mEdtPhoneNumber.setCustomLocale(CountryDB
                        .getInstance(getApplicationContext())
                        .getLanguageCode(mSpnCountry.getSelectedItem().toString()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Setup data to country spinner object
     * set default item at spinner object
     *
     * @param country
     */
    public void setCountrySpinnerData(ArrayList<String> country) {
        ArrayAdapter<String> adapterCountry = new ArrayAdapter<>(getApplicationContext(),
                R.layout.activity_login_spinner, country);
        adapterCountry.setDropDownViewResource(R.layout.activity_login_spinner_dropdown_item);
        mSpnCountry.setAdapter(adapterCountry);
        String countryName = CountryDB.getInstance(getApplicationContext()).getName(AppData.COUNTRY);
        // ArrayAdapter.getPosition returns -1 when the stored country's name is not in the list.
        mSpnCountry.setSelection(adapterCountry.getPosition(countryName));
        try {
            // Reads Spinner's private mPopup by reflection to fix the dropdown height at 300dp. If
            // the field is missing, inaccessible or not a ListPopupWindow, the catch leaves the
            // default height.
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            android.widget.ListPopupWindow popupWindow = (android.widget.ListPopupWindow) popup.
                    get(mSpnCountry);
            popupWindow.setHeight((int) AndroidUtil.convertDpToPixel(300f, getApplicationContext()));
        } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
            // silently fail...
        }

    }

    private void openImagePicker() {
        // Allows one image, with a camera option. The request code 2302 is the one
        // onActivityResult matches.
        MultiImageSelector.create()
                .single() // single mode
                .showCamera(true) // show camera
                .showPreview(false)
                .start(AddContactActivity.this, 2302);
    }

    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            openImagePicker();
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {

        }
    };

    /**
     * Used only when the switch is on. It checks the number again and then writes the device
     * contact. A denial skips only the device save, because the Save handler calls the presenter
     * separately.
     */
    PermissionListener contactsPermissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            if (!mEdtPhoneNumber.getIsValid()) {
                onError(getString(R.string.invalid_phone_number));
                return;
            } else {
                saveContact();
            }
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or any other request, leaves the current photo state untouched.
        if (resultCode == RESULT_OK && requestCode == 2302) {
            // The picker runs in single mode, so only the first returned path is used.
            List<String> mSelectPath = data.getStringArrayListExtra("select_result");
            file = new File(mSelectPath.get(0));

            // Glide's get() blocks until the image is decoded and sized to 300x300, so the load
            // runs on an AsyncTask rather than the main thread.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        mBitmap = Glide.with(getApplicationContext()).load(Uri.fromFile(file)).asBitmap().into(300, 300).get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    imgAddPhoto.setVisibility(View.VISIBLE);
                    isBitmapSelected = true;
                    imgAddPhoto.setImageBitmap(mBitmap);
                }
            }.execute();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Replaces the title with an inflated custom view. findViewById can reach txtSave and
     * txtCancel only after setCustomView has attached that view to the window.
     */
    public void setCustomActionBar() {
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(getLayoutInflater().inflate(R.layout.custom_actionbar_add_contact, null), params);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setElevation(0);
        txtSave = findViewById(R.id.txtSave);
        txtCancel = findViewById(R.id.txtCancel);

        // Cancel finishes without calling setResult, so the caller receives the default
        // RESULT_CANCELED.
        txtCancel.setOnClickListener(view -> finish());

        txtSave.setOnClickListener(view -> {

        });

        txtSave.setOnClickListener(view -> {
            // The name is always two parts joined by a space. For example, "Ana" and "Lopez" give
            // "Ana Lopez", while two empty fields give " ", which the presenter trims to empty and
            // rejects with invalid_name.
            nickName = String.format("%s %s", edtName.getText().toString(), edtSurName.getText().toString());
            msisdn = mEdtPhoneNumber.getE164();

            // An invalid number stops here, before either the device save or the server call.
            if (!mEdtPhoneNumber.getIsValid()) {
                onError(getString(R.string.invalid_phone_number));
                return;
            }

            // With the switch on, the device save is queued by the permission request on M and
            // above, or runs immediately on older versions.
            if (isChecked) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Marshmallow
                    checkPermission(contactsPermissionListener, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS);
                } else { // Lower than Marshmallow
                    saveContact();
                }
            }
            // Runs whether or not the switch is on, so the server add happens in every valid Save.
            mPresenter.addContact(msisdn, nickName, file);
        });
    }

    /**
     * save contact on phone
     */
    private void saveContact() {
        // Builds one atomic batch: a raw contact followed by name, phone and optional photo rows.
        // rawContactID is 0, the index of the raw-contact insert, so each withValueBackReference
        // fills RAW_CONTACT_ID with the id that insert produces.
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        int rawContactID = ops.size();

        // RawContacts Table
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        // Name
        ops.add(ContentProviderOperation.newInsert(
                ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                        ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                        rawContactID
                )
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)

                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                        edtName.getText().toString() + " " + edtSurName.getText().toString())
                .build());
        // Phone Number
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactID)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, mEdtPhoneNumber.getText().toString().replace(" ", ""))
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                .build());

        // The bitmap is compressed as PNG, which ignores the quality argument of 75. The photo row
        // is marked IS_SUPER_PRIMARY so it becomes the contact's main photo.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        if(mBitmap != null) {
            mBitmap.compress(Bitmap.CompressFormat.PNG, 75, stream);
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID, rawContactID)
                    .withValue(ContactsContract.Data.IS_SUPER_PRIMARY, 1)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, stream.toByteArray())
                    .build());
            try {
                stream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            // applyBatch applies all operations or none. On success the screen shows a toast and
            // finishes with RESULT_OK. A RemoteException or OperationApplicationException is only
            // printed, and the activity stays open.
            getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            Toast.makeText(getBaseContext(), getString(R.string.contact_added), Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finishActivity() {
        // Called by the presenter after the server accepts the contact and it has been saved
        // locally.
        Toast.makeText(getBaseContext(), getString(R.string.contact_added), Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

}
