/*
 * Stand-in for the vim25 client's checked fault InvalidCollectorVersionFaultMsg.
 */
package com.vmware.vim25;

public class InvalidCollectorVersionFaultMsg extends Exception {

	public InvalidCollectorVersionFaultMsg(String message) {
		super(message);
	}
}
