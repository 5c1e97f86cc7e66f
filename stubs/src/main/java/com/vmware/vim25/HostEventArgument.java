/*
 * Stand-in for the vim25 client's HostEventArgument: the host an event names.
 */
package com.vmware.vim25;

public class HostEventArgument extends EntityEventArgument {
}
