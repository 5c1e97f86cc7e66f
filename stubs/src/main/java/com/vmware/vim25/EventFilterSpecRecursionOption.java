/*
 * Stand-in for the vim25 client's EventFilterSpecRecursionOption (the option the service uses).
 */
package com.vmware.vim25;

public enum EventFilterSpecRecursionOption {
	SELF
}
