/*
 * One entry of the VM tag settings (Constants.V_TAG_VM_CREATE, V_TAG_VM_ATTACH): the category, a
 * format pattern for the tag name and one for its description, and for each the VMInfo property
 * (getter name without "get", may be empty) whose value fills the pattern's %s.
 */
package org.os.vmw.plugin.backend.model;

import flexjson.JSONDeserializer;

import java.util.List;

public class TagAssociation {

	public Category category;

	public String tagname;

	public String nameprop;

	public String tagdesc;

	public String descprop;

	/**
	 * Parses a JSON array of entries; flexjson throws on malformed input.
	 */
	public static List<TagAssociation> fromJsonArray(String json) {
		return new JSONDeserializer<List<TagAssociation>>().use("values", TagAssociation.class).deserialize(json);
	}
}
