/*
 * What the service knows about one OpenStack instance running on vCenter: the Nova server, its
 * project (tenant), user and flavor by id and name, its link, the Keystone endpoint that knows it
 * and the vCenter instance and VM moref. The tag settings name these getters (without "get") to
 * fill tag names and descriptions. A VMInfo for an unknown server has a null serverid.
 */
package org.os.vmw.plugin.backend.model;

public class VMInfo {

	private String serverid;
	private String servername;
	private String tenantid;
	private String tenantname;
	private String userid;
	private String username;
	private String flavorid;
	private String flavorname;
	private String link;
	private String keystoneurl;
	private String vcinstance;
	private String vmmoref;

	public String getServerid() {
		return serverid;
	}

	public void setServerid(String serverid) {
		this.serverid = serverid;
	}

	public String getServername() {
		return servername;
	}

	public void setServername(String servername) {
		this.servername = servername;
	}

	public String getTenantid() {
		return tenantid;
	}

	public void setTenantid(String tenantid) {
		this.tenantid = tenantid;
	}

	public String getTenantname() {
		return tenantname;
	}

	public void setTenantname(String tenantname) {
		this.tenantname = tenantname;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getFlavorid() {
		return flavorid;
	}

	public void setFlavorid(String flavorid) {
		this.flavorid = flavorid;
	}

	public String getFlavorname() {
		return flavorname;
	}

	public void setFlavorname(String flavorname) {
		this.flavorname = flavorname;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getKeystoneurl() {
		return keystoneurl;
	}

	public void setKeystoneurl(String keystoneurl) {
		this.keystoneurl = keystoneurl;
	}

	public String getVcinstance() {
		return vcinstance;
	}

	public void setVcinstance(String vcinstance) {
		this.vcinstance = vcinstance;
	}

	public String getVmmoref() {
		return vmmoref;
	}

	public void setVmmoref(String vmmoref) {
		this.vmmoref = vmmoref;
	}
}
