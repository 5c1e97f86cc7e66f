/*
 * The base tag settings (Constants.V_TAG_SETUP): the categories, each with its tags, that every
 * active vCenter gets at start-up.
 */
package org.os.vmw.plugin.backend.model;

import flexjson.JSONDeserializer;

import java.util.List;

public class TagSetup {

	public List<Category> categories;

	/**
	 * The element types of the lists come from the declared field types, so no path hints are
	 * needed beyond the root.
	 */
	public static TagSetup fromJson(String json) {
		return new JSONDeserializer<TagSetup>().use(null, TagSetup.class).deserialize(json);
	}
}
