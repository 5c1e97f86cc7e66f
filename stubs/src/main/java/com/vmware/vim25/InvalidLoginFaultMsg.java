/*
 * Stand-in for the vim25 client's checked fault InvalidLoginFaultMsg.
 */
package com.vmware.vim25;

public class InvalidLoginFaultMsg extends Exception {

	public InvalidLoginFaultMsg(String message) {
		super(message);
	}
}
