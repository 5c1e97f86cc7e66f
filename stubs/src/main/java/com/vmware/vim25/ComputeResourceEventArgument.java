/*
 * Stand-in for the vim25 client's ComputeResourceEventArgument: the compute resource (cluster) an
 * event names.
 */
package com.vmware.vim25;

public class ComputeResourceEventArgument extends EntityEventArgument {

	private ManagedObjectReference computeResource;

	public ManagedObjectReference getComputeResource() {
		return computeResource;
	}

	public void setComputeResource(ManagedObjectReference computeResource) {
		this.computeResource = computeResource;
	}
}
