/*
 * Roo's toString for Endpoint (@RooToString), woven into the class by ajc: the declared fields by
 * reflection, as Endpoint[url=...,username=...,...], leaving out the clear password.
 */
package org.os.vmw.plugin.backend.model;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

privileged aspect Endpoint_Roo_ToString {

	public String Endpoint.toString() {
		return new ReflectionToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).setExcludeFieldNames("clearPassword").toString();
	}
}
