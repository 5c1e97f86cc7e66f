/*
 * Stand-in for OpenStack on plain HTTP, answering what the openstack4j client asks of it: Keystone
 * identity v2.0 (/v2.0: tokens, tenants, users) and v3 (/v3: auth/tokens, projects, users) and Nova
 * compute (/v2.1/{project id}: servers, flavors). Users, projects, flavors and servers are kept in
 * memory and come only from the admin calls (the Java methods below, or JSON under /admin), which
 * also create and remove VMs in the vCenter stand-in and read its tags.
 */
package org.os.vmw.stubs.openstack;

import static org.os.vmw.stubs.openstack.Json.obj;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.os.vmw.stubs.vcenter.VCenterStandIn;

public class OpenStackStandIn {

	/**
	 * Tokens here last a day, while Keystone's default token lifetime is one hour.
	 */
	private static final long TOKEN_LIFE_MS = 24 * 3600 * 1000L;

	private static final class User {
		final String id = newId();
		final String name, password, domain;

		User(String name, String password, String domain) {
			this.name = name;
			this.password = password;
			this.domain = domain;
		}
	}

	private static final class Project {
		final String id = newId();
		final String name, domain;

		Project(String name, String domain) {
			this.name = name;
			this.domain = domain;
		}
	}

	private static final class Flavor {
		final String id = UUID.randomUUID().toString();
		final String name;
		final int vcpus, ram, disk;

		Flavor(String name, int vcpus, int ram, int disk) {
			this.name = name;
			this.vcpus = vcpus;
			this.ram = ram;
			this.disk = disk;
		}
	}

	private static final class Server {
		final String id = UUID.randomUUID().toString();
		final long created = System.currentTimeMillis();
		final String name, projectId, userId, flavorId;
		/** Moref of the server's VM in the vCenter stand-in. */
		volatile String vm;

		Server(String name, String projectId, String userId, String flavorId) {
			this.name = name;
			this.projectId = projectId;
			this.userId = userId;
			this.flavorId = flavorId;
		}
	}

	private static final class Token {
		final String id = newId();
		final long issued = System.currentTimeMillis();
		final long expires = issued + TOKEN_LIFE_MS;
		final User user;
		final Project project;

		Token(User user, Project project) {
			this.user = user;
			this.project = project;
		}
	}

	/** An HTTP error answer. */
	private static final class Fault extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;

		Fault(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	private final VCenterStandIn vcenter;
	private final Map<String, User> users = new ConcurrentHashMap<>();
	private final Map<String, Project> projects = new ConcurrentHashMap<>();
	private final Map<String, Flavor> flavors = new ConcurrentHashMap<>();
	private final Map<String, Server> servers = new ConcurrentHashMap<>();
	private final Map<String, Token> tokens = new ConcurrentHashMap<>();
	/** Domain name to id; a domain exists once a user or project names it. */
	private final Map<String, String> domains = new ConcurrentHashMap<>();
	private HttpServer http;
	private ExecutorService pool;

	public OpenStackStandIn(VCenterStandIn vcenter) {
		this.vcenter = vcenter;
	}

	public void start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(port), 0);
		pool = Executors.newCachedThreadPool();
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	public void stop() {
		http.stop(0);
		pool.shutdown();
	}

	public String addUser(String name, String password, String domain) {
		User u = new User(name, password, domain);
		domainId(domain);
		users.put(u.id, u);
		return u.id;
	}

	/** A project; Keystone v2.0 calls it a tenant. */
	public String addProject(String name, String domain) {
		Project p = new Project(name, domain);
		domainId(domain);
		projects.put(p.id, p);
		return p.id;
	}

	public String addFlavor(String name, int vcpus, int ramMb, int diskGb) {
		Flavor f = new Flavor(name, vcpus, ramMb, diskGb);
		flavors.put(f.id, f);
		return f.id;
	}

	/**
	 * A Nova server, and its VM in the vCenter stand-in carrying the server id as nvp.vm-uuid. The
	 * server is known before the VM appears, so whoever reacts to the VM's creation finds it.
	 */
	public String createServer(String name, String projectId, String userId, String flavorId) {
		if (!projects.containsKey(projectId) || !users.containsKey(userId) || !flavors.containsKey(flavorId)) {
			throw new IllegalArgumentException("Unknown project, user or flavor");
		}
		Server s = new Server(name, projectId, userId, flavorId);
		servers.put(s.id, s);
		s.vm = vcenter.createVm(name, s.id);
		return s.id;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String m = ex.getRequestMethod();
			String path = ex.getRequestURI().getPath();
			String[] p = path.substring(1).split("/");
			Map<?, ?> in = "POST".equals(m) ? map(Json.parse(read(ex.getRequestBody())), null) : null;
			String base = "http://" + ex.getRequestHeaders().getFirst("Host");
			if ("POST".equals(m) && "/v2.0/tokens".equals(path)) {
				send(ex, 200, v2Token(in, base));
			} else if ("POST".equals(m) && "/v3/auth/tokens".equals(path)) {
				Map<String, Object> token = v3Token(in, base);
				ex.getResponseHeaders().set("X-Subject-Token", (String) token.remove("id"));
				send(ex, 201, obj("token", token));
			} else if ("GET".equals(m) && p.length == 3 && (p[0].equals("v2.0") || p[0].equals("v3"))) {
				token(ex.getRequestHeaders().getFirst("X-Auth-Token"));
				send(ex, 200, identity(p[0], p[1], p[2], base));
			} else if ("GET".equals(m) && p.length == 4 && p[0].equals("v2.1")) {
				Token t = token(ex.getRequestHeaders().getFirst("X-Auth-Token"));
				send(ex, 200, compute(t.project, p[2], p[3], base));
			} else if (p[0].equals("admin")) {
				send(ex, 200, admin(m, p, in));
			} else {
				throw new Fault(404, "Not found: " + m + " " + path);
			}
		} catch (Fault f) {
			// Every error takes the same shape here, Nova's included, and has no title. Keystone's
			// errors carry a title, and Nova names its fault instead, as in itemNotFound.
			send(ex, f.code, obj("error", obj("code", f.code, "message", f.getMessage())));
		} catch (IllegalArgumentException e) {
			send(ex, 400, obj("error", obj("code", 400, "message", e.getMessage())));
		} catch (RuntimeException e) {
			send(ex, 500, obj("error", obj("code", 500, "message", String.valueOf(e))));
		}
	}

	/** POST /v2.0/tokens: passwordCredentials or token, scoped to the tenant named by tenantName. */
	private Map<String, Object> v2Token(Map<?, ?> in, String base) {
		Map<?, ?> auth = map(in, "auth");
		Map<?, ?> pc = map(auth, "passwordCredentials");
		User u = pc.isEmpty() ? token((String) map(auth, "token").get("id")).user
				: user((String) pc.get("username"), null, (String) pc.get("password"));
		// A tenant is required here: with no tenantName, project(null, null) matches nothing and
		// the call gets 401, where Keystone issues an unscoped token. A tenantId is ignored. The
		// user's access to the tenant is not checked, where Keystone checks role assignments.
		Token t = issue(u, project((String) auth.get("tenantName"), null));
		Project pr = t.project;
		// The user is always given no roles, unlike Keystone, which lists the roles the user holds
		// on the tenant.
		return obj("access", obj(
				"token", obj("id", t.id, "issued_at", time(t.issued), "expires", time(t.expires),
						"tenant", obj("id", pr.id, "name", pr.name, "description", "", "enabled", true)),
				"serviceCatalog", Arrays.asList(
						v2Service("keystone", "identity", base + "/v2.0"),
						v2Service("nova", "compute", base + "/v2.1/" + pr.id)),
				"user", obj("id", u.id, "name", u.name, "username", u.name,
						"roles", Collections.emptyList(), "roles_links", Collections.emptyList())));
	}

	private static Map<String, Object> v2Service(String name, String type, String url) {
		return obj("name", name, "type", type, "endpoints_links", Collections.emptyList(),
				"endpoints", Arrays.asList(obj("id", name, "region", "RegionOne",
						"publicURL", url, "internalURL", url, "adminURL", url)));
	}

	/**
	 * POST /v3/auth/tokens: password of a user named in a domain named, or a token; scoped to the
	 * project named in the domain named. The answer's id goes into the X-Subject-Token header.
	 */
	private Map<String, Object> v3Token(Map<?, ?> in, String base) {
		Map<?, ?> auth = map(in, "auth");
		Map<?, ?> identity = map(auth, "identity");
		Map<?, ?> pu = map(map(identity, "password"), "user");
		// The user is found only by name and domain name. A user id, or a domain id, in the
		// request is ignored, though Keystone accepts either.
		User u = pu.isEmpty() ? token((String) map(identity, "token").get("id")).user
				: user((String) pu.get("name"), (String) map(pu, "domain").get("name"), (String) pu.get("password"));
		// The scope must name a project by name in a domain named. Keystone also takes a project
		// id, a domain scope or no scope at all.
		Map<?, ?> sp = map(map(auth, "scope"), "project");
		Token t = issue(u, project((String) sp.get("name"), (String) map(sp, "domain").get("name")));
		List<Object> catalog = new ArrayList<>();
		for (String[] s : new String[][] { { "keystone", "identity", base + "/v3" },
				{ "nova", "compute", base + "/v2.1/" + t.project.id } }) {
			List<Object> endpoints = new ArrayList<>();
			for (String iface : new String[] { "public", "internal", "admin" }) {
				endpoints.add(obj("id", s[0] + "-" + iface, "interface", iface, "region", "RegionOne",
						"region_id", "RegionOne", "url", s[2]));
			}
			catalog.add(obj("id", s[0], "name", s[0], "type", s[1], "endpoints", endpoints));
		}
		// The roles list is always empty here, where Keystone lists the user's roles on the
		// project.
		return obj("id", t.id, "methods", Arrays.asList(pu.isEmpty() ? "token" : "password"),
				"issued_at", time(t.issued), "expires_at", time(t.expires), "audit_ids", Arrays.asList(t.id),
				"user", obj("id", u.id, "name", u.name, "domain", obj("id", domainId(u.domain), "name", u.domain)),
				"project", obj("id", t.project.id, "name", t.project.name,
						"domain", obj("id", domainId(t.project.domain), "name", t.project.domain)),
				"roles", Collections.emptyList(), "catalog", catalog);
	}

	/** GET /v2.0/tenants/{id}, /v3/projects/{id}, /v2.0/users/{id}, /v3/users/{id}. */
	private Map<String, Object> identity(String version, String kind, String id, String base) {
		String self = base + "/" + version + "/" + kind + "/" + id;
		if (kind.equals(version.equals("v3") ? "projects" : "tenants") && projects.containsKey(id)) {
			Project p = projects.get(id);
			return obj(version.equals("v3") ? "project" : "tenant", obj("id", p.id, "name", p.name,
					"description", "", "enabled", true, "domain_id", domainId(p.domain), "links", obj("self", self)));
		}
		if (kind.equals("users") && users.containsKey(id)) {
			User u = users.get(id);
			return obj("user", obj("id", u.id, "name", u.name, "username", u.name, "enabled", true,
					"domain_id", domainId(u.domain), "links", obj("self", self)));
		}
		throw new Fault(404, "Could not find " + kind + ": " + id);
	}

	/** GET /v2.1/{project id}/servers/{id} (servers of the token's project only) and flavors/{id}. */
	private Map<String, Object> compute(Project scope, String kind, String id, String base) {
		Server s = kind.equals("servers") ? servers.get(id) : null;
		if (s != null && s.projectId.equals(scope.id)) {
			// Every server is reported ACTIVE, with no addresses or metadata, and updated equals
			// created, unlike Nova, which reports the instance's actual state.
			return obj("server", obj("id", s.id, "name", s.name, "status", "ACTIVE",
					"tenant_id", s.projectId, "user_id", s.userId,
					"created", time(s.created), "updated", time(s.created),
					"flavor", obj("id", s.flavorId,
							"links", Arrays.asList(link(base + "/" + s.projectId + "/flavors/" + s.flavorId, "bookmark"))),
					"addresses", obj(), "metadata", obj(),
					"links", Arrays.asList(link(base + "/v2.1/" + s.projectId + "/servers/" + s.id, "self"),
							link(base + "/" + s.projectId + "/servers/" + s.id, "bookmark"))));
		}
		Flavor f = kind.equals("flavors") ? flavors.get(id) : null;
		if (f != null) {
			return obj("flavor", obj("id", f.id, "name", f.name, "vcpus", f.vcpus, "ram", f.ram, "disk", f.disk,
					"links", Arrays.asList(link(base + "/v2.1/flavors/" + f.id, "self"),
							link(base + "/flavors/" + f.id, "bookmark"))));
		}
		throw new Fault(404, "Could not find " + kind + ": " + id);
	}

	/** The vCenter VM of a server. */
	public String vmOf(String serverId) {
		return servers.get(serverId).vm;
	}

	/** The JSON admin calls under /admin. */
	private Map<String, Object> admin(String m, String[] p, Map<?, ?> in) {
		String what = p.length > 1 ? p[1] : "";
		if ("POST".equals(m) && p.length == 2) {
			String name = required(in, "name");
			String domain = in.get("domain") == null ? "Default" : (String) in.get("domain");
			switch (what) {
			case "users":
				return obj("id", addUser(name, required(in, "password"), domain));
			case "projects":
				return obj("id", addProject(name, domain));
			case "flavors":
				return obj("id", addFlavor(name, number(in, "vcpus"), number(in, "ram"), number(in, "disk")));
			case "servers":
				String id = createServer(name, required(in, "project"), required(in, "user"), required(in, "flavor"));
				return obj("id", id, "vm", vmOf(id));
			case "vms":
				return obj("vm", vcenter.createVm(name, null));
			default:
			}
		} else if ("DELETE".equals(m) && p.length == 3 && what.equals("vms")) {
			vcenter.removeVm(p[2]);
			return obj();
		} else if ("GET".equals(m) && p.length == 2 && what.equals("tags")) {
			Map<String, Object> categories = obj();
			for (String c : vcenter.tagging.categoryNames()) {
				categories.put(c, vcenter.tagging.tagNames(c));
			}
			Map<String, Object> vms = obj();
			for (String vm : vcenter.vmMorefs()) {
				vms.put(vm, vcenter.tagging.tagsOfVm(vm));
			}
			return obj("categories", categories, "vms", vms);
		}
		throw new Fault(404, "Not found: " + m + " /" + String.join("/", p));
	}

	/** A token this stand-in issued and that has not expired, else 401. */
	private Token token(String id) {
		Token t = id == null ? null : tokens.get(id);
		if (t == null || t.expires < System.currentTimeMillis()) {
			throw new Fault(401, "The request you have made requires authentication.");
		}
		return t;
	}

	private Token issue(User u, Project p) {
		Token t = new Token(u, p);
		tokens.put(t.id, t);
		return t;
	}

	/** The user so named, in the domain so named (any domain if null), with this password, else 401. */
	private User user(String name, String domain, String password) {
		for (User u : users.values()) {
			if (u.name.equals(name) && (domain == null || u.domain.equals(domain)) && u.password.equals(password)) {
				return u;
			}
		}
		throw new Fault(401, "The request you have made requires authentication.");
	}

	/** The project so named, in the domain so named (any domain if null), else 401. */
	private Project project(String name, String domain) {
		for (Project p : projects.values()) {
			if (p.name.equals(name) && (domain == null || p.domain.equals(domain))) {
				return p;
			}
		}
		throw new Fault(401, "Unknown project " + name);
	}

	private String domainId(String name) {
		return domains.computeIfAbsent(name, k -> newId());
	}

	private static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static String time(long millis) {
		return Instant.ofEpochSecond(millis / 1000).toString();
	}

	private static Map<String, Object> link(String href, String rel) {
		return obj("href", href, "rel", rel);
	}

	/** The object under key (the value itself if key is null), or an empty one. */
	private static Map<?, ?> map(Object value, String key) {
		Object v = key == null ? value : value == null ? null : ((Map<?, ?>) value).get(key);
		return v instanceof Map ? (Map<?, ?>) v : Collections.emptyMap();
	}

	private static String required(Map<?, ?> in, String key) {
		if (!(in.get(key) instanceof String)) {
			throw new IllegalArgumentException("Missing " + key);
		}
		return (String) in.get(key);
	}

	private static int number(Map<?, ?> in, String key) {
		if (!(in.get(key) instanceof Number)) {
			throw new IllegalArgumentException("Missing " + key);
		}
		return ((Number) in.get(key)).intValue();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n = in.read(b); n > 0; n = in.read(b)) {
			out.write(b, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange ex, int code, Object json) throws IOException {
		byte[] b = Json.write(json).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(code, b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}
}
