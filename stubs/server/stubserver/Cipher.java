// Stand-in for the messenger server's message cipher: the server-wide key pair that /settings/info hands
// out (key_1, key_2) and the AES/CBC/PKCS5Padding text cipher util.Encryptor shares with it.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Cipher {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /** 32 ASCII chars: the AES-256 key. */
    final String key1;
    /** 16 ASCII chars: the CBC initial vector. */
    final String key2;

    Cipher(SecureRandom random) {
        key1 = randomText(random, 32);
        key2 = randomText(random, 16);
    }

    static String randomText(SecureRandom random, int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        return sb.toString();
    }

    String encrypt(String text) {
        try {
            return Base64.getEncoder().encodeToString(cipher(javax.crypto.Cipher.ENCRYPT_MODE)
                    .doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Null when the text is not something encrypt made with these keys. */
    String decrypt(String text) {
        try {
            return new String(cipher(javax.crypto.Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text)),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private javax.crypto.Cipher cipher(int mode) throws Exception {
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key1.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(key2.getBytes(StandardCharsets.UTF_8)));
        return c;
    }
}
