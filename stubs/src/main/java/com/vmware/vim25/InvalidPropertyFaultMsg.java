/*
 * Stand-in for the vim25 client's checked fault InvalidPropertyFaultMsg.
 */
package com.vmware.vim25;

public class InvalidPropertyFaultMsg extends Exception {

	public InvalidPropertyFaultMsg(String message) {
		super(message);
	}
}
