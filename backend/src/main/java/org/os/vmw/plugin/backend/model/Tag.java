/*
 * A tag of the tag settings (Constants): its name and description. Filled by flexjson from the
 * settings' JSON, or by hand before TaggingConnection looks the tag up or creates it.
 */
package org.os.vmw.plugin.backend.model;

public class Tag {

	public String name;

	public String description;
}
