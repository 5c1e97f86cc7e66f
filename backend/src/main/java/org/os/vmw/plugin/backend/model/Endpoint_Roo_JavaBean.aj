/*
 * Roo's accessors for Endpoint (@RooJavaBean), woven into the class by ajc. setUrl, setUsername,
 * setClearPassword and getClearPassword are Endpoint's own and are not declared here.
 */
package org.os.vmw.plugin.backend.model;

privileged aspect Endpoint_Roo_JavaBean {

	public String Endpoint.getUrl() {
		return this.url;
	}

	public String Endpoint.getUsername() {
		return this.username;
	}

	public String Endpoint.getDomainName() {
		return this.domainName;
	}

	public void Endpoint.setDomainName(String domainName) {
		this.domainName = domainName;
	}

	/**
	 * The encrypted url + username + password bytes.
	 */
	public byte[] Endpoint.getPassword() {
		return this.password;
	}

	public void Endpoint.setPassword(byte[] password) {
		this.password = password;
	}

	public EndpointType Endpoint.getType() {
		return this.type;
	}

	public void Endpoint.setType(EndpointType type) {
		this.type = type;
	}

	public String Endpoint.getInstanceid() {
		return this.instanceid;
	}

	public void Endpoint.setInstanceid(String instanceid) {
		this.instanceid = instanceid;
	}

	public String Endpoint.getThumbprints() {
		return this.thumbprints;
	}

	public void Endpoint.setThumbprints(String thumbprints) {
		this.thumbprints = thumbprints;
	}

	public String Endpoint.getExtra_1() {
		return this.extra_1;
	}

	public void Endpoint.setExtra_1(String extra_1) {
		this.extra_1 = extra_1;
	}

	public String Endpoint.getExtra_2() {
		return this.extra_2;
	}

	public void Endpoint.setExtra_2(String extra_2) {
		this.extra_2 = extra_2;
	}
}
