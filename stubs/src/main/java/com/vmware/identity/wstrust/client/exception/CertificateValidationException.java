/*
 * Stand-in for the token service client's CertificateValidationException (thrown when the token service's certificate is not trusted).
 */
package com.vmware.identity.wstrust.client.exception;

public class CertificateValidationException extends Exception {

	public CertificateValidationException(String message) {
		super(message);
	}
}
