/*
 * Turns byte arrays into ciphertext and back with one shared javax.crypto Cipher and a fixed
 * SecretKey, re-initialising the cipher in the requested mode on every call under the instance
 * lock. A static helper creates keys for the same algorithm, and security failures surface as an
 * unchecked exception.
 */
package org.os.vmw.plugin.backend.security;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class CredentialStoreCipher {

	/**
	 * The cipher field initialiser runs before this body, which is why the constructor declares
	 * the algorithm and padding lookup exceptions.
	 */
	public CredentialStoreCipher(SecretKey secretKey) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
		this.secretKey = secretKey;
	}
	
	/**
	 * The key generator and the cipher share this value, so changing it makes previously generated
	 * keys and stored ciphertext unusable.
	 */
	public static final String ALGORITHM = "RC4";
	final Cipher cipher = Cipher.getInstance(ALGORITHM);
	final SecretKey secretKey;

	public static SecretKey generateSecretKey() {
		try {
			KeyGenerator keyGen = KeyGenerator.getInstance(ALGORITHM);
			return keyGen.generateKey();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Encrypt onput parameter and return the encrypted byte array
	 */
	public synchronized byte[] encrypt(byte[] input) {
		try {
			// Because the cipher is shared, synchronized stops a concurrent decrypt from switching
			// its mode between this init and doFinal.
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			return cipher.doFinal(input);
		} catch (GeneralSecurityException e) {
			throw new CryptoGraphicException(e);
		}
	}

	/**
	 * Decrypt input parameter and return plain text byte array
	 */
	public synchronized byte[] decrypt(byte[] input) {
		try {
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			return cipher.doFinal(input);
		} catch (GeneralSecurityException e) {
			throw new CryptoGraphicException(e);
		}
	}

	private class CryptoGraphicException extends IllegalStateException {
		private static final long serialVersionUID = 1L;

		public CryptoGraphicException(GeneralSecurityException e) {
			super(e);
		}

	}

}
