/*
 * Fluent ObjectSpec for property collector queries: each method sets or appends to the inherited
 * property and returns this for chaining.
 */
package org.os.vmw.plugin.backend.helper.builder;

import java.util.Arrays;

import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectSpec;
import com.vmware.vim25.SelectionSpec;

/**
 * Fluent ObjectSpec.
 */
public class ObjectSpecBuilder extends ObjectSpec {

	public ObjectSpecBuilder obj(ManagedObjectReference obj) {
		setObj(obj);
		return this;
	}

	public ObjectSpecBuilder skip(Boolean skip) {
		setSkip(skip);
		return this;
	}

	/**
	 * Appends rather than replaces, so two calls keep both sets of specs.
	 */
	public ObjectSpecBuilder selectSet(SelectionSpec... specs) {
		getSelectSet().addAll(Arrays.asList(specs));
		return this;
	}
}
