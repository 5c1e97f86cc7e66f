/*
 * Stand-in for the vim25 client's VmCreatedEvent: the event of a new virtual machine.
 */
package com.vmware.vim25;

public class VmCreatedEvent extends Event {
}
