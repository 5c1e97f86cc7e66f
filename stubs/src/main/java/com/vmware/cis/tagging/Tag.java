/*
 * Stand-in for the tagging API's tag service.
 */
package com.vmware.cis.tagging;

import java.util.List;

public interface Tag {

	/** Answers the new tag's id. */
	String create(TagTypes.CreateSpec spec);

	TagModel get(String tagId);

	void delete(String tagId);

	/** The ids of the tags of the category. */
	List<String> listTagsForCategory(String categoryId);
}
