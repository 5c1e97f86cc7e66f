/*
 * Chains PropertySpec settings; pathSet appends to the inherited list, so repeated calls
 * accumulate paths instead of replacing them.
 */
package org.os.vmw.plugin.backend.helper.builder;

import java.util.Arrays;

import com.vmware.vim25.PropertySpec;

/**
 * Fluent PropertySpec.
 */
public class PropertySpecBuilder extends PropertySpec {

	public PropertySpecBuilder all(Boolean all) {
		setAll(all);
		return this;
	}

	public PropertySpecBuilder type(String type) {
		setType(type);
		return this;
	}

	public PropertySpecBuilder pathSet(String... paths) {
		getPathSet().addAll(Arrays.asList(paths));
		return this;
	}
}
