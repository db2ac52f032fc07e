package com.galveto.lgbtmessenger.util;

import android.util.Base64;

import com.galveto.lgbtmessenger.data.realm.KeyModel;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Encrypts message texts and media addresses the way the server does: AES/CBC/PKCS5Padding with
 * the key and IV the server handed out in /settings/info (the last KeyModel stored), Base64
 * without line breaks.
 */
public class Encryptor {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    // Null when no keys are stored or the text cannot be encrypted.
    public static String encrypt(String text) {
        try {
            Cipher cipher = getCipher(Cipher.ENCRYPT_MODE);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    // Null when no keys are stored or the text was not encrypted with them.
    public static String decrypt(String text) {
        try {
            Cipher cipher = getCipher(Cipher.DECRYPT_MODE);
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher getCipher(int mode) throws Exception {
        String key1;
        String key2;
        Realm realm = Realm.getDefaultInstance();
        try {
            RealmResults<KeyModel> keys = realm.where(KeyModel.class).findAll();
            KeyModel keyModel = keys.get(keys.size() - 1);
            key1 = keyModel.getKey1();
            key2 = keyModel.getKey2();
        } finally {
            realm.close();
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key1.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(key2.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
