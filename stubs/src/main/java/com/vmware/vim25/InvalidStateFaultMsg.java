/*
 * Stand-in for the vim25 client's checked fault InvalidStateFaultMsg.
 */
package com.vmware.vim25;

public class InvalidStateFaultMsg extends Exception {

	public InvalidStateFaultMsg(String message) {
		super(message);
	}
}
