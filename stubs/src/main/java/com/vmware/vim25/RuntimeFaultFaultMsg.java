/*
 * Stand-in for the vim25 client's checked fault RuntimeFaultFaultMsg.
 */
package com.vmware.vim25;

public class RuntimeFaultFaultMsg extends Exception {

	public RuntimeFaultFaultMsg(String message) {
		super(message);
	}
}
