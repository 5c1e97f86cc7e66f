/*
 * Fluent PropertyFilterSpec: propSet gives the properties to read and objectSet the starting
 * objects; both append to the inherited lists and return this for chaining.
 */
package org.os.vmw.plugin.backend.helper.builder;

import java.util.Arrays;

import com.vmware.vim25.ObjectSpec;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.PropertySpec;

/**
 * Fluent PropertyFilterSpec.
 */
public class PropertyFilterSpecBuilder extends PropertyFilterSpec {

	public PropertyFilterSpecBuilder propSet(PropertySpec... specs) {
		getPropSet().addAll(Arrays.asList(specs));
		return this;
	}

	public PropertyFilterSpecBuilder objectSet(ObjectSpec... specs) {
		getObjectSet().addAll(Arrays.asList(specs));
		return this;
	}
}
