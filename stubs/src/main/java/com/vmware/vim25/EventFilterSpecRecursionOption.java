/*
 * Stand-in for the vim25 client's EventFilterSpecRecursionOption: the entity itself (SELF), or it and
 * everything below it (ALL).
 */
package com.vmware.vim25;

public enum EventFilterSpecRecursionOption {
	SELF, ALL
}
