package org.os.vmw.plugin.backend.property;

/**
 * Messages, single sign-on location and the tag settings of the service.
 */
public final class Constants {

	private Constants() {
	}

	/* Health messages; %s is the endpoint url. */
	public static final String V_ENDPOINTHEALTH = "Endpoint %s is not reachable or its credentials are not valid";
	public static final String V_NOVC = "No vCenter endpoint is configured";
	public static final String V_NOOS = "No OpenStack Keystone endpoint is configured";
	public static final String V_CONFIGOK = "Configuration is complete and all endpoints are active";

	/* Security token service of the vCenter on this machine, and the file holding its certificate(s). */
	public static final String V_STS_URL = "https://localhost/sts/STSService";
	public static final String V_STS_CERT = System.getProperty("sts.cert",
			System.getProperty("java.io.tmpdir") + "/osvmw-sts.pem");

	/* Base categories and tags created on every vCenter (TagSetup JSON). */
	public static final String V_TAG_SETUP = "{\"categories\":["
			+ "{\"name\":\"OpenStack\",\"description\":\"OpenStack managed objects\",\"associableTypes\":[\"VirtualMachine\"],"
			+ "\"tags\":[{\"name\":\"OpenStackVM\",\"description\":\"Virtual machine of an OpenStack instance\"}]},"
			+ "{\"name\":\"OpenStackInstances\",\"description\":\"OpenStack instances\",\"associableTypes\":[\"VirtualMachine\"],\"tags\":[]},"
			+ "{\"name\":\"OpenStackProjects\",\"description\":\"OpenStack projects\",\"associableTypes\":[\"VirtualMachine\"],\"tags\":[]},"
			+ "{\"name\":\"OpenStackUsers\",\"description\":\"OpenStack users\",\"associableTypes\":[\"VirtualMachine\"],\"tags\":[]},"
			+ "{\"name\":\"OpenStackFlavors\",\"description\":\"OpenStack flavors\",\"associableTypes\":[\"VirtualMachine\"],\"tags\":[]}"
			+ "]}";

	/*
	 * Tags made per VM (TagAssociation JSON array): tagname/tagdesc are format patterns filled from the
	 * VMInfo getters named by nameprop/descprop (without "get").
	 */
	public static final String V_TAG_VM_CREATE = "["
			+ "{\"category\":{\"name\":\"OpenStackInstances\",\"description\":\"OpenStack instances\",\"associableTypes\":[\"VirtualMachine\"]},"
			+ "\"tagname\":\"%s\",\"nameprop\":\"Servername\",\"tagdesc\":\"OpenStack instance %s\",\"descprop\":\"Serverid\"},"
			+ "{\"category\":{\"name\":\"OpenStackProjects\",\"description\":\"OpenStack projects\",\"associableTypes\":[\"VirtualMachine\"]},"
			+ "\"tagname\":\"%s\",\"nameprop\":\"Tenantname\",\"tagdesc\":\"OpenStack project %s\",\"descprop\":\"Tenantid\"},"
			+ "{\"category\":{\"name\":\"OpenStackUsers\",\"description\":\"OpenStack users\",\"associableTypes\":[\"VirtualMachine\"]},"
			+ "\"tagname\":\"%s\",\"nameprop\":\"Username\",\"tagdesc\":\"OpenStack user %s\",\"descprop\":\"Userid\"},"
			+ "{\"category\":{\"name\":\"OpenStackFlavors\",\"description\":\"OpenStack flavors\",\"associableTypes\":[\"VirtualMachine\"]},"
			+ "\"tagname\":\"%s\",\"nameprop\":\"Flavorname\",\"tagdesc\":\"OpenStack flavor %s\",\"descprop\":\"Flavorid\"}"
			+ "]";

	/* Fixed tags attached to every OpenStack VM, name and description used as written. */
	public static final String V_TAG_VM_ATTACH = "["
			+ "{\"category\":{\"name\":\"OpenStack\",\"description\":\"OpenStack managed objects\",\"associableTypes\":[\"VirtualMachine\"]},"
			+ "\"tagname\":\"OpenStackVM\",\"nameprop\":\"\",\"tagdesc\":\"Virtual machine of an OpenStack instance\",\"descprop\":\"\"}"
			+ "]";
}
