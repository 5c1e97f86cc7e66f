/*
 * Stand-in for the vim25 client's DatacenterEventArgument: the datacenter an event names.
 */
package com.vmware.vim25;

public class DatacenterEventArgument extends EntityEventArgument {
}
