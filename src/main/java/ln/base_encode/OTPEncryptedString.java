/*
 * Keeps a string only as cipher bytes from Encodings.encryptOTP and recovers the text through
 * Encodings.decryptOTP with the key it is given. Overloads without a key argument use the
 * process-wide key from OTPKey, so get, set and toString depend on that service being available.
 * Equality, hashing and ordering look only at the cipher bytes, never the clear text. Jackson
 * serialization goes through the custom serializer and deserializer classes.
 */
package ln.base_encode;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.Serializable;
import java.util.Arrays;

import ln.base_encode._internal.OTPEncryptedStringDeserializer;
import ln.base_encode._internal.OTPEncryptedStringSerializer;

import org.jetbrains.annotations.NotNull;

@JsonSerialize(using = OTPEncryptedStringSerializer.class)
@JsonDeserialize(using = OTPEncryptedStringDeserializer.class)
public class OTPEncryptedString implements Serializable, Comparable<OTPEncryptedString> {
    /**
     * Can become null through setCipher. isEmpty, hashCode and compareTo handle null, and equals
     * treats two null ciphers as equal through Arrays.equals.
     */
    private byte[] cipher;

    public OTPEncryptedString() {
        this.cipher = new byte[0];
    }

    public OTPEncryptedString(String clearText) {
        this(clearText, OTPKey.get());
    }

    public OTPEncryptedString(String clearText, byte[] key) {
        cipher = Encodings.encryptOTP(key, clearText);
    }

    public String get() {
        return get(OTPKey.get());
    }

    public String get(byte[] key) {
        return Encodings.decryptOTP(key, cipher);
    }

    public void set(String clearText) {
        set(clearText, OTPKey.get());
    }

    public void set(String clearText, byte[] key) {
        cipher = Encodings.encryptOTP(key, clearText);
    }

    public boolean isEmpty() {
        return cipher == null || cipher.length == 0;
    }

    public byte[] getCipher() {
        // Returns the internal array itself, so writing into it changes this object.
        return cipher;
    }

    public void setCipher(byte[] cipher) {
        this.cipher = cipher;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OTPEncryptedString that = (OTPEncryptedString) o;
        return Arrays.equals(cipher, that.cipher);
    }

    @Override
    public int hashCode() {
        return cipher != null ? Arrays.hashCode(cipher) : 0;
    }

    @Override
    public String toString() {
        // Decrypts with the OTPKey key, then masks every character. Example: "abc" prints as
        // "***". The regex "." does not match line terminators, so those stay unmasked.
        String s = get();
        return s == null ? "" : s.replaceAll(".", "*");
    }

    @Override
    public int compareTo(@NotNull OTPEncryptedString o) {
        // A null cipher sorts before any non-null one.
        if(cipher == null) return o.cipher == null?0:-1;
        if(o.cipher == null) return 1;
        // Length is compared first, so a shorter cipher sorts earlier whatever its bytes are.
        if(cipher.length != o.cipher.length) return cipher.length - o.cipher.length;
        for(int i=0;i<cipher.length;i++) {
            if(cipher[i] != o.cipher[i]) {
                // The bytes are signed, so (byte)0x80 (-128) sorts before 0x01.
                return cipher[i] - o.cipher[i];
            }
        }
        return 0;
    }
}
