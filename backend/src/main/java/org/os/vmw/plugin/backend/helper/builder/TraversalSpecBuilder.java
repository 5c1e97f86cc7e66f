/*
 * Chains TraversalSpec settings in one expression; each setter stores its argument unchecked on
 * the inherited property and returns this.
 */
package org.os.vmw.plugin.backend.helper.builder;

import com.vmware.vim25.TraversalSpec;

/**
 * Fluent TraversalSpec.
 */
public class TraversalSpecBuilder extends TraversalSpec {

	public TraversalSpecBuilder name(String name) {
		setName(name);
		return this;
	}

	public TraversalSpecBuilder path(String path) {
		setPath(path);
		return this;
	}

	public TraversalSpecBuilder skip(Boolean skip) {
		setSkip(skip);
		return this;
	}

	public TraversalSpecBuilder type(String type) {
		setType(type);
		return this;
	}
}
