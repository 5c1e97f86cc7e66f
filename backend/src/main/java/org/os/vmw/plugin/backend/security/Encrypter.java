package org.os.vmw.plugin.backend.security;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.crypto.NoSuchPaddingException;

import org.os.vmw.plugin.backend.model.AppKey;
import org.os.vmw.plugin.backend.service.AppKeyService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * This class knows how to encrypt / decrypt passwords for all the services. <br>
 * It uses a singleton, so if the key is invalidated for some reason it wont be
 * advertised in order to reset its state and have a new key in place
 * 
 *
 */
public class Encrypter {

	
	private static final Logger logger = LoggerFactory.getLogger(Encrypter.class);
	
	@Autowired
	private AppKeyService appKeyService;
	
	private CredentialStoreCipher cypher;
	private static volatile Encrypter INSTANCE=null;
	
	private Encrypter() {
		
	}
	
	public static Encrypter getInstance() {
		
		if (INSTANCE==null) {
			synchronized (Encrypter.class) {
				if (INSTANCE==null) {
					INSTANCE = new Encrypter();
				}
			}
		}
		return INSTANCE;
	}
	
	private void initCypher() {
		// We want just 1 Key in the database, we will encrypt the password using that key.
			try {
				logger.info("Total AppKeys found:{}",appKeyService.countAllAppKeys());
				if (appKeyService.countAllAppKeys()==0) {
					throw new RuntimeException("No AppKey found....");
				}
				List<AppKey> appKeys= appKeyService.findAllAppKeys();
				cypher = new CredentialStoreCipher(appKeys.get(0).getSecretKey());
			} catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException e) {
				logger.error("Error encrypting the passwords",e);
				throw new RuntimeException(e);
			} 
		
	}
	
	public byte[] encrypt(byte[] plainText) {
		if (cypher == null) {
			initCypher();
		}
		return cypher.encrypt(plainText);
	}
	
	public String decrypt(byte[] cipherText) {
		if (cypher == null) {
			initCypher();
		}
		byte[] plainText=cypher.decrypt(cipherText);
		return new String(plainText);
	}
	
}
