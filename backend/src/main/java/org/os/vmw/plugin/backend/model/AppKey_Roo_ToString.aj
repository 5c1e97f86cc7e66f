/*
 * Roo's toString for AppKey (@RooToString), woven into the class by ajc: the declared fields by
 * reflection, as AppKey[secretKey=...,salt=...,...].
 */
package org.os.vmw.plugin.backend.model;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

privileged aspect AppKey_Roo_ToString {

	public String AppKey.toString() {
		return ReflectionToStringBuilder.toString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}
}
