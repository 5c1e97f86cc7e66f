/*
 * Stand-in for the tagging API's tag types: the specification of a new tag.
 */
package com.vmware.cis.tagging;

import java.io.Serializable;

public interface TagTypes {

	class CreateSpec implements Serializable {

		private String name;
		private String description;
		private String categoryId;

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

		public String getCategoryId() {
			return categoryId;
		}

		public void setCategoryId(String categoryId) {
			this.categoryId = categoryId;
		}
	}
}
