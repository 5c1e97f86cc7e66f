/*
 * Stand-in for the vim25 client's ObjectSpec: the object a property filter starts from.
 */
package com.vmware.vim25;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ObjectSpec implements Serializable {

	private ManagedObjectReference obj;
	private Boolean skip;
	private List<SelectionSpec> selectSet;

	public ManagedObjectReference getObj() {
		return obj;
	}

	public void setObj(ManagedObjectReference obj) {
		this.obj = obj;
	}

	public Boolean isSkip() {
		return skip;
	}

	public void setSkip(Boolean skip) {
		this.skip = skip;
	}

	public List<SelectionSpec> getSelectSet() {
		if (selectSet == null) {
			selectSet = new ArrayList<SelectionSpec>();
		}
		return selectSet;
	}
}
