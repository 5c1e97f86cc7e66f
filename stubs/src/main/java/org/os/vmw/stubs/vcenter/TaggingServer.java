/*
 * Stand-in for the tagging API of the vCenter stand-in (served at /api through Rpc.handler): sessions,
 * categories, tags and their attachments, kept in memory. The public methods bear the names and
 * parameter types of the client interfaces' methods (Session, Category, Tag, TagAssociation); get and
 * delete(String) belong to both Category and Tag and follow the X-Stub-Interface header.
 */
package org.os.vmw.stubs.vcenter;

import com.vmware.cis.tagging.CategoryModel;
import com.vmware.cis.tagging.CategoryTypes;
import com.vmware.cis.tagging.TagModel;
import com.vmware.cis.tagging.TagTypes;
import com.vmware.vapi.std.DynamicID;
import com.vmware.vapi.std.errors.AlreadyExists;
import com.vmware.vapi.std.errors.NotFound;
import com.vmware.vapi.std.errors.Unauthenticated;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.os.vmw.stubs.Rpc;

public class TaggingServer {

	private final VCenterStandIn vc;
	private final Set<String> sessions = new HashSet<>();
	private final Map<String, CategoryModel> categories = new LinkedHashMap<>();
	private final Map<String, TagModel> tags = new LinkedHashMap<>();
	/** Tag id to the objects it is attached to. */
	private final Map<String, Set<DynamicID>> attached = new LinkedHashMap<>();

	public TaggingServer(VCenterStandIn vc) {
		this.vc = vc;
	}

	// Session

	/** Logs in with the Basic Authorization header's user and password. */
	public synchronized char[] create() {
		String auth = Rpc.requestHeader("Authorization");
		if (auth != null && auth.startsWith("Basic ")) {
			String[] userPass = new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8)
					.split(":", 2);
			if (userPass.length == 2 && vc.checkLogin(userPass[0], userPass[1])) {
				String id = UUID.randomUUID().toString();
				sessions.add(id);
				return id.toCharArray();
			}
		}
		throw new Unauthenticated("Wrong user name or password");
	}

	public synchronized void delete() {
		sessions.remove(session());
	}

	// Category and Tag

	public synchronized Object get(String id) {
		session();
		return isTagCall() ? tag(id) : category(id);
	}

	/** Deleting a category deletes its tags; deleting a tag drops its attachments. */
	public synchronized void delete(String id) {
		session();
		if (isTagCall()) {
			tag(id);
			tags.remove(id);
			attached.remove(id);
		} else {
			category(id);
			for (String tagId : tagIds(id)) {
				tags.remove(tagId);
				attached.remove(tagId);
			}
			categories.remove(id);
		}
	}

	// Category

	public synchronized List<String> list() {
		session();
		return new ArrayList<>(categories.keySet());
	}

	public synchronized String create(CategoryTypes.CreateSpec spec) {
		session();
		for (CategoryModel c : categories.values()) {
			if (c.getName().equals(spec.getName())) {
				throw new AlreadyExists("Category " + spec.getName() + " already exists");
			}
		}
		String id = "category-" + UUID.randomUUID();
		categories.put(id, new CategoryModel(spec.getName(), spec.getDescription(), spec.getCardinality(),
				spec.getAssociableTypes()));
		return id;
	}

	// Tag

	public synchronized String create(TagTypes.CreateSpec spec) {
		session();
		category(spec.getCategoryId());
		for (String tagId : tagIds(spec.getCategoryId())) {
			if (tags.get(tagId).getName().equals(spec.getName())) {
				throw new AlreadyExists("Tag " + spec.getName() + " already exists in its category");
			}
		}
		String id = "tag-" + UUID.randomUUID();
		tags.put(id, new TagModel(spec.getName(), spec.getDescription(), spec.getCategoryId()));
		attached.put(id, new LinkedHashSet<DynamicID>());
		return id;
	}

	public synchronized List<String> listTagsForCategory(String categoryId) {
		session();
		category(categoryId);
		return tagIds(categoryId);
	}

	// TagAssociation

	public synchronized void attach(String tagId, DynamicID objectId) {
		session();
		tag(tagId);
		attached.get(tagId).add(objectId);
	}

	public synchronized void detach(String tagId, DynamicID objectId) {
		session();
		tag(tagId);
		attached.get(tagId).remove(objectId);
	}

	public synchronized List<DynamicID> listAttachedObjects(String tagId) {
		session();
		tag(tagId);
		return new ArrayList<>(attached.get(tagId));
	}

	// Admin and tests

	/** Ends every session, as the server does when sessions time out. */
	public synchronized void expireSessions() {
		sessions.clear();
	}

	public synchronized List<String> categoryNames() {
		List<String> names = new ArrayList<>();
		for (CategoryModel c : categories.values()) {
			names.add(c.getName());
		}
		return names;
	}

	/** The tag names of the category so named (none if there is no such category). */
	public synchronized List<String> tagNames(String categoryName) {
		List<String> names = new ArrayList<>();
		for (TagModel t : tags.values()) {
			if (categories.get(t.getCategoryId()).getName().equals(categoryName)) {
				names.add(t.getName());
			}
		}
		return names;
	}

	/** The "category|tag" names of the tags attached to the VirtualMachine with this id. */
	public synchronized List<String> tagsOfVm(String vmMoref) {
		DynamicID vm = new DynamicID("VirtualMachine", vmMoref);
		List<String> names = new ArrayList<>();
		for (Map.Entry<String, Set<DynamicID>> e : attached.entrySet()) {
			if (e.getValue().contains(vm)) {
				TagModel t = tags.get(e.getKey());
				names.add(categories.get(t.getCategoryId()).getName() + "|" + t.getName());
			}
		}
		return names;
	}

	/** The live session id of the call being served, else Unauthenticated. */
	private String session() {
		String id = Rpc.requestHeader("vmware-api-session-id");
		if (id == null || !sessions.contains(id)) {
			throw new Unauthenticated("No valid session");
		}
		return id;
	}

	private boolean isTagCall() {
		return "com.vmware.cis.tagging.Tag".equals(Rpc.requestHeader("X-Stub-Interface"));
	}

	private CategoryModel category(String id) {
		CategoryModel c = categories.get(id);
		if (c == null) {
			throw new NotFound("Category " + id + " not found");
		}
		return c;
	}

	private TagModel tag(String id) {
		TagModel t = tags.get(id);
		if (t == null) {
			throw new NotFound("Tag " + id + " not found");
		}
		return t;
	}

	private List<String> tagIds(String categoryId) {
		List<String> ids = new ArrayList<>();
		for (Map.Entry<String, TagModel> e : tags.entrySet()) {
			if (e.getValue().getCategoryId().equals(categoryId)) {
				ids.add(e.getKey());
			}
		}
		return ids;
	}
}
