/*
 * Stand-in for the vim25 client's VmEventArgument: the virtual machine an event names.
 */
package com.vmware.vim25;

public class VmEventArgument extends EntityEventArgument {

	private ManagedObjectReference vm;

	public ManagedObjectReference getVm() {
		return vm;
	}

	public void setVm(ManagedObjectReference vm) {
		this.vm = vm;
	}
}
