/*
 * Stand-in for the tagging API's category service.
 */
package com.vmware.cis.tagging;

import java.util.List;

public interface Category {

	/** The ids of all categories. */
	List<String> list();

	CategoryModel get(String categoryId);

	/** Answers the new category's id. */
	String create(CategoryTypes.CreateSpec spec);

	/** Deletes the category with its tags. */
	void delete(String categoryId);
}
