/*
 * Stand-in for the vim25 client's TraversalSpec: follows property path of objects of type.
 */
package com.vmware.vim25;

public class TraversalSpec extends SelectionSpec {

	private String type;
	private String path;
	private Boolean skip;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSkip(Boolean skip) {
		this.skip = skip;
	}
}
