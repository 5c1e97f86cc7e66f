/*
 * A tag category of the tag settings (Constants): name, description, the object types its tags
 * may be attached to (for example "VirtualMachine") and, in the base set-up, its tags.
 */
package org.os.vmw.plugin.backend.model;

import java.util.List;

public class Category {

	public String name;

	public String description;

	public List<String> associableTypes;

	/**
	 * Absent (null) in the VM tag settings, which name one tag per entry instead.
	 */
	public List<Tag> tags;
}
