/*
 * Stand-in for the vim25 client's PropertyChangeOp (the operations the service tells apart).
 */
package com.vmware.vim25;

public enum PropertyChangeOp {
	ASSIGN, REMOVE
}
