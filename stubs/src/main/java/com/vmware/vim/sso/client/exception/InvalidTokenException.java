/*
 * Stand-in for the single sign-on client's InvalidTokenException (a token that cannot be used).
 */
package com.vmware.vim.sso.client.exception;

public class InvalidTokenException extends Exception {

	public InvalidTokenException(String message) {
		super(message);
	}
}
