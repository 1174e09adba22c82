package me.selsarel.betterfarming.internal.crypto;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * The hidden strings of the licence check. Their key is not part of this source tree, so nothing is
 * decoded here and every call fails.
 */
public class StringDecryptor {

    /**
     * Always throws InvalidKeyException, whatever the arguments. Callers must still handle every
     * checked exception the signature declares.
     */
    public String decrypt(String salt, String data) throws InvalidAlgorithmParameterException, BadPaddingException, InvalidKeyException,
            InvalidKeySpecException, NoSuchAlgorithmException, UnsupportedEncodingException, IllegalBlockSizeException, NoSuchPaddingException {
        throw new InvalidKeyException("No key to decrypt this string.");
    }
}
