/*
 * Stand-in for the tagging API's category types: the specification of a new category.
 */
package com.vmware.cis.tagging;

import java.io.Serializable;
import java.util.Set;

/**
 * Plain holder for a new category's fields: setters store any value, null included, and nothing
 * checks them.
 */
public interface CategoryTypes {

	class CreateSpec implements Serializable {

		private String name;
		private String description;
		private CategoryModel.Cardinality cardinality;
		private Set<String> associableTypes;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public CategoryModel.Cardinality getCardinality() {
			return cardinality;
		}

		public void setCardinality(CategoryModel.Cardinality cardinality) {
			this.cardinality = cardinality;
		}

		public Set<String> getAssociableTypes() {
			return associableTypes;
		}

		public void setAssociableTypes(Set<String> associableTypes) {
			this.associableTypes = associableTypes;
		}
	}
}
