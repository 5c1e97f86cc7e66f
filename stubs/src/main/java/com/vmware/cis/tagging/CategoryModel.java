/*
 * Stand-in for the tagging API's category model, as the category service answers it.
 */
package com.vmware.cis.tagging;

import java.io.Serializable;
import java.util.Set;

public class CategoryModel implements Serializable {

	public enum Cardinality {
		SINGLE, MULTIPLE
	}

	private final String name;
	private final String description;
	private final Cardinality cardinality;
	private final Set<String> associableTypes;

	public CategoryModel(String name, String description, Cardinality cardinality, Set<String> associableTypes) {
		this.name = name;
		this.description = description;
		this.cardinality = cardinality;
		this.associableTypes = associableTypes;
	}

	public String getName() {
		return name;
	}
}
