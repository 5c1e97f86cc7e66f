package org.os.vmw.plugin.backend.helper;

/**
 * Managed object reference helpers.
 */
public final class ManagedObjectUtil {

	private ManagedObjectUtil() {
	}

	/**
	 * The vSphere Client style global id of a managed object, e.g.
	 * "urn:vmomi:VirtualMachine:vm-42:&lt;vCenter instance uuid&gt;".
	 */
	public static String morefToString(String type, String value, String vcInstanceUuid) {
		return "urn:vmomi:" + type + ":" + value + ":" + vcInstanceUuid;
	}
}
