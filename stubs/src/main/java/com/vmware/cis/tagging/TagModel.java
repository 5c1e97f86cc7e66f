/*
 * Stand-in for the tagging API's tag model, as the tag service answers it.
 */
package com.vmware.cis.tagging;

import java.io.Serializable;

public class TagModel implements Serializable {

	private final String name;
	private final String description;
	private final String categoryId;

	public TagModel(String name, String description, String categoryId) {
		this.name = name;
		this.description = description;
		this.categoryId = categoryId;
	}

	public String getName() {
		return name;
	}

	public String getCategoryId() {
		return categoryId;
	}
}
