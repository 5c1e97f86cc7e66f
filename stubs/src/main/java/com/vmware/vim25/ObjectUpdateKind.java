/*
 * Stand-in for the vim25 client's ObjectUpdateKind.
 */
package com.vmware.vim25;

public enum ObjectUpdateKind {
	MODIFY, ENTER, LEAVE
}
