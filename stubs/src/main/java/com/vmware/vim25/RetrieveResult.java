/*
 * Stand-in for the vim25 client's RetrieveResult: a page of retrieved objects and the token of the
 * next page (the stand-in server answers in one page, so it gives no token).
 */
package com.vmware.vim25;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RetrieveResult implements Serializable {

	private String token;
	private List<ObjectContent> objects;

	public String getToken() {
		return token;
	}

	public List<ObjectContent> getObjects() {
		if (objects == null) {
			objects = new ArrayList<ObjectContent>();
		}
		return objects;
	}
}
