/*
 * Stand-in for the tagging API's tag association service.
 */
package com.vmware.cis.tagging;

import com.vmware.vapi.std.DynamicID;

import java.util.List;

public interface TagAssociation {

	void attach(String tagId, DynamicID objectId);

	void detach(String tagId, DynamicID objectId);

	List<DynamicID> listAttachedObjects(String tagId);
}
