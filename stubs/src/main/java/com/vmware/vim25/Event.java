/*
 * Stand-in for the vim25 client's Event: an event of the server's history with the entities it names.
 */
package com.vmware.vim25;

import java.io.Serializable;

/**
 * Keeps only six of the real vim25 Event's properties; others it has, such as createdTime,
 * userName and chainId, are absent from this stub.
 */
public class Event implements Serializable {

	private int key;
	private String fullFormattedMessage;
	private VmEventArgument vm;
	private DatacenterEventArgument datacenter;
	private ComputeResourceEventArgument computeResource;
	private HostEventArgument host;

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public String getFullFormattedMessage() {
		return fullFormattedMessage;
	}

	public void setFullFormattedMessage(String fullFormattedMessage) {
		this.fullFormattedMessage = fullFormattedMessage;
	}

	public VmEventArgument getVm() {
		return vm;
	}

	public void setVm(VmEventArgument vm) {
		this.vm = vm;
	}

	public DatacenterEventArgument getDatacenter() {
		return datacenter;
	}

	public void setDatacenter(DatacenterEventArgument datacenter) {
		this.datacenter = datacenter;
	}

	public ComputeResourceEventArgument getComputeResource() {
		return computeResource;
	}

	public void setComputeResource(ComputeResourceEventArgument computeResource) {
		this.computeResource = computeResource;
	}

	public HostEventArgument getHost() {
		return host;
	}

	public void setHost(HostEventArgument host) {
		this.host = host;
	}
}
