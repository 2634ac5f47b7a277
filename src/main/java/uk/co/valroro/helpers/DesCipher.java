/*
 * Encrypts and decrypts strings with DES under a fixed key string, and Base64-encodes the
 * ciphertext. encrypt appends a fixed marker to the plaintext before encrypting. decrypt accepts
 * only results that contain that marker and returns the text before its first occurrence. Any
 * failure in either direction is logged under the tag Encryption and reported as null rather than
 * thrown.
 */
package uk.co.valroro.helpers;

import android.util.Base64;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {

    private String charsetName = "UTF8";
    private String algorithm = "DES";
    private int base64Flags = 0;

    /**
     * A null value is concatenated as the text "null" before encryption, so it is still encrypted.
     */
    public String encrypt(String value) {
        return encryptWithKey("KEY_PLACEHOLDER", value + "SALT_PLACEHOLDER");
    }

    public String decrypt(String message) {
        String result = decryptWithKey("KEY_PLACEHOLDER", message);
        // A result without the marker counts as a failure and gives null. indexOf finds the first
        // occurrence, so plaintext that itself contains the marker is cut short there.
        if (result == null || result.indexOf("SALT_PLACEHOLDER") < 0) return null;
        return result.substring(0, result.indexOf("SALT_PLACEHOLDER"));
    }

    public String encryptWithKey(String encryptionKey, String message) {
        if (encryptionKey == null || message == null) {
            return null;
        }
        try {
            // DESKeySpec uses only the first 8 bytes of the key's UTF-8 encoding and throws if
            // there are fewer; the catch below turns that into null.
            DESKeySpec keySpec = new DESKeySpec(encryptionKey.getBytes(charsetName));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm);
            SecretKey key = keyFactory.generateSecret(keySpec);

            byte[] cleartext = message.getBytes(charsetName);

            // The algorithm name alone leaves mode and padding to the provider's defaults, so
            // encryption and decryption need the same provider setup to round-trip.
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, key);

            String encrypedPwd = Base64.encodeToString(cipher.doFinal(cleartext), base64Flags);
            return encrypedPwd;

        } catch (Exception e) {
            Log.e("Encryption", e.toString());
        }

        return null;
    }

    public String decryptWithKey(String decryptionKey, String encryptedMessage) {
        if (decryptionKey == null || encryptedMessage == null) {
            return null;
        }
        try {
            byte[] encryptedPwdBytes = Base64.decode(encryptedMessage, base64Flags);
            DESKeySpec keySpec = new DESKeySpec(decryptionKey.getBytes(charsetName));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm);
            SecretKey key = keyFactory.generateSecret(keySpec);

            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte plainTextPwdBytes[] = cipher.doFinal(encryptedPwdBytes);
            // Uses the platform default charset, which on Android is UTF-8, matching the encoding
            // used in encryptWithKey.
            return new String(plainTextPwdBytes);

        } catch (Exception e) {
            Log.e("Encryption", e.toString());
        }

        return null;
    }
}
