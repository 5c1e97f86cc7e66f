/*
 * Manages sessions with a vCenter's tagging REST API and keeps local caches of category and tag
 * ids. getInstance returns one TaggingConnection per Endpoint from a bounded, expiring Guava
 * cache. Constructing one builds its Ops helper, which connects at once: it logs in with username
 * and password, then switches to a session id. Most Ops methods call ensureConnected first, and
 * the tag setup paths also call ensureCacheInitialized, so the name-to-id category map and the
 * "category|tag" tag map are loaded from vCenter once and then grow as categories and tags are
 * created. An Unauthenticated reply clears the shared connected flag, so the next ensureConnected
 * logs in again.
 */
package org.os.vmw.plugin.backend.connection;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.Maps;
import com.vmware.cis.Session;
import com.vmware.cis.tagging.Category;
import com.vmware.cis.tagging.CategoryModel;
import com.vmware.cis.tagging.CategoryTypes;
import com.vmware.cis.tagging.Tag;
import com.vmware.cis.tagging.TagAssociation;
import com.vmware.cis.tagging.TagModel;
import com.vmware.cis.tagging.TagTypes;
import com.vmware.vapi.bindings.StubConfiguration;
import com.vmware.vapi.bindings.StubFactory;
import com.vmware.vapi.cis.authn.ProtocolFactory;
import com.vmware.vapi.cis.authn.SecurityContextFactory;
import com.vmware.vapi.core.ApiProvider;
import com.vmware.vapi.core.ExecutionContext;
import com.vmware.vapi.protocol.ProtocolConnection;
import com.vmware.vapi.security.SessionSecurityContext;
import com.vmware.vapi.std.DynamicID;
import com.vmware.vapi.std.errors.AlreadyExists;
import com.vmware.vapi.std.errors.Unauthenticated;
import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.ObjectSpec;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.PropertySpec;
import com.vmware.vim25.RetrieveOptions;
import com.vmware.vim25.RetrieveResult;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.TraversalSpec;
import com.vmware.vim25.VimPortType;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.ws.soap.SOAPFaultException;

import org.os.vmw.plugin.backend.annotation.PerformanceProfile;
import org.os.vmw.plugin.backend.cache.LockCache;
import org.os.vmw.plugin.backend.cache.ProcessingCache;
import org.os.vmw.plugin.backend.connection.ssl.SslUtil;
import org.os.vmw.plugin.backend.model.Endpoint;
import org.os.vmw.plugin.backend.model.EndpointType;
import org.os.vmw.plugin.backend.model.TagSetup;
import org.os.vmw.plugin.backend.property.Constants;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * taggingService - used for category, tags and tag association functionality
 */

public class TaggingConnection implements Connection {
	private static final Logger logger = LoggerFactory.getLogger(TaggingConnection.class);

	/**
	 * At most 10 connections are kept, and each is dropped after 30 minutes without a get.
	 * Eviction, expiry and explicit removal all pass through the listener, which ends the vCenter
	 * session of the removed connection.
	 */
	private static volatile LoadingCache<Endpoint, TaggingConnection> cache = CacheBuilder.newBuilder()
			.maximumSize(10)
			.expireAfterAccess(30, TimeUnit.MINUTES)
			.removalListener(new RemovalListener<Endpoint, TaggingConnection>() {
				public void onRemoval(RemovalNotification<Endpoint, TaggingConnection> removal) {
					logger.info("Removing TaggingConnection for {}", removal.getKey().toJson());
					TaggingConnection conn = removal.getValue();
					conn.disconnect();
				}

			})
			.build(new CacheLoader<Endpoint, TaggingConnection>() {
				@Override
				public TaggingConnection load(Endpoint vcendpoint) {
					logger.info("Creating new TaggingConnection for {}", vcendpoint.toJson());
					// The Ops constructor connects immediately, so a failed login surfaces during
					// cache.get.
					return new TaggingConnection(vcendpoint);
				}
			});


	/**
	 * Rejects null and non-vCenter endpoints before touching the cache, so no connection is built
	 * for them; endpoints that compare equal share one connection.
	 */
	public static TaggingConnection getInstance(final Endpoint vcendpoint) {
		if (vcendpoint == null) {
			throw new RuntimeException("vcendpoint parameter cannot by null");
		}

		if (vcendpoint.getType() != EndpointType.VCENTER) {
			throw new RuntimeException("Invalid endpoint used for instantiating TaggingConnection Needed type " + EndpointType.VCENTER + " but got " + vcendpoint.getType());
		}

		try {
			return cache.get(vcendpoint);
		} catch (ExecutionException e) {
			// Guava wraps checked loader exceptions in ExecutionException, while an unchecked one
			// such as ConnectionException arrives as UncheckedExecutionException and bypasses this
			// catch.
			logger.error("Error while loading from TaggingConnection cache", e);
			throw new RuntimeException("Error while loading from TaggingConnection cache", e);
		}
	}


	/**
	 * Set only after the three service stubs exist. It is cleared on an Unauthenticated reply or
	 * when a health probe throws, and it stays false for an unsupported vCenter.
	 */
	private volatile AtomicBoolean isConnected = new AtomicBoolean(false);
	/**
	 * Epoch milliseconds of the last connect or health probe; zero until the first connect.
	 */
	private volatile AtomicLong lastChecked = new AtomicLong(0);

	public final Ops ops;

	private Session sessionSvc;  //used only to get the session id
	/**
	 * Replaced on every login; connect creates the category, tag and association stubs from the
	 * current one right afterwards.
	 */
	private StubFactory stubFactory;
	public static final String VAPI_PATH = "/api";
	protected StubConfiguration sessionStubConfig; // stub configuration used to create stubs to VAPI services

	private String vcUrl;
	private final String vcUsername;
	private final String vcPassword;
	/**
	 * Cleared by connect when port 10443 on the host answers. After that, getTagForCategory
	 * throws, ensureBaseTags returns early and disconnect does nothing.
	 */
	private boolean supported = true;

	private com.vmware.cis.tagging.Tag taggingService;
	private com.vmware.cis.tagging.TagAssociation tagAssociation;
	private com.vmware.cis.tagging.Category categoryService;

	/**
	 * The credentials are copied before Ops is created, because the Ops constructor calls connect,
	 * which reads vcUrl, vcUsername and vcPassword.
	 */
	private TaggingConnection(Endpoint vcEndpoint) {
		this.vcUrl = vcEndpoint.getUrl();
		this.vcUsername = vcEndpoint.getUsername();
		this.vcPassword = vcEndpoint.getTextPassword();

		this.ops = new Ops();
	}



	/**
	 * Opens a plain TCP socket with a 5-second connect timeout and reports whether it connected.
	 * The socket is always closed, and an unreachable or unresolvable host yields false with a
	 * warning.
	 */
	private boolean checkPortActive(String host, int port) {
		int timeout = 5;
		boolean reachable = false;

		Socket s = null;

		try {
			s = new Socket();
			s.setReuseAddress(true);
			SocketAddress sa = new InetSocketAddress(host, port);
			s.connect(sa, timeout * 1000);
		} catch (IOException e) {
			logger.warn("Port " + port + " on " + host
					+ " is not reachable; reason: " + e.getMessage(), e);
		} finally {
			if (s != null) {
				// Checked in finally, so the result reflects the connect attempt whether or not it
				// threw.
				if (s.isConnected()) {
					logger.info("Port " + port + " on " + host + " is reachable!");
					reachable = true;
				}

				try {
					s.close();
				} catch (IOException e) { /* ignore */
				}
			}
		}

		return reachable;
	}

	private StubFactory createApiStubFactory(String server, KeyStore trustStore) throws Exception {
		ProtocolFactory pf = new ProtocolFactory();
		String apiUrl = "https://" + server + VAPI_PATH;
		ProtocolConnection connection = pf.getConnection("http", apiUrl,
				trustStore);
		ApiProvider provider = connection.getApiProvider();
		return new StubFactory(provider);
	}

	/**
	 * Deletes any previous session first, unless it has already expired. Then logs in with username
	 * and password once, and switches the same stub configuration to the returned session id. Stubs
	 * built from the result authenticate by session.
	 */
	private StubConfiguration loginByUsernameAndPassword(
			String server, final String username, final String password,
			KeyStore trustStore) throws Exception {

		if (sessionSvc != null) {
			try {
				sessionSvc.delete();
			} catch (Unauthenticated e) {
				// the session has already expired on the server
			}
		}

		// A fresh factory on each login, which is why connect rebuilds all service stubs after
		// this returns.
		stubFactory = createApiStubFactory(server, trustStore);

		// Create a stub configuration with username/password to login to the
		// server
		ExecutionContext.SecurityContext securityContext =
				SecurityContextFactory
						.createUserPassSecurityContext(username,
								password.toCharArray());
		StubConfiguration stubConfig = new StubConfiguration(securityContext);

		// Create a session stub to invoke the create() operation.

		Session session = stubFactory.createStub(Session.class,
				stubConfig);

		// The only call made with the username/password context; the session id it returns
		// authenticates every later request.
		char[] sessionId = session.create();


		/*
		 * Reuse the same stub configuration, but change the security context to
		 * use the session id.
		 */
		SessionSecurityContext sessionSecurityContext = new SessionSecurityContext(sessionId);
		// sessionStubConfig, and every stub connect creates from it, therefore carry the session
		// id rather than the password.
		stubConfig.setSecurityContext(sessionSecurityContext);

		// Session stub authenticated with the session id
		sessionSvc = stubFactory.createStub(Session.class,
				stubConfig);

		return stubConfig;
	}


	/**
	 * Synchronized so that concurrent callers perform one login; a later caller returns at the
	 * isConnected check. If port 10443 answers, the vCenter is marked unsupported and the method
	 * returns without logging in. The flag then stays false, so every later ensureConnected
	 * repeats this probe with its 5-second timeout. Any failure, including a malformed URL, is
	 * rethrown as ConnectionException.
	 */
	@Override
	public synchronized void connect() {
		try {
			if (isConnected()) return;

			String hostname = new URI(vcUrl).getHost();
			if (checkPortActive(hostname, 10443) == true) {
				supported = false;
				return;
			}

			logger.info("Connecting to VC-{}|{}", vcUrl, vcUsername);

			KeyStore trustStore = SslUtil.setupSslTrustForServer(hostname);
			sessionStubConfig = loginByUsernameAndPassword(hostname, vcUsername, vcPassword, trustStore);

			categoryService = stubFactory.createStub(Category.class, sessionStubConfig);
			taggingService = stubFactory.createStub(Tag.class, sessionStubConfig);
			tagAssociation = stubFactory.createStub(TagAssociation.class, sessionStubConfig);

			// Set only after all three stubs exist, so a caller that sees true can use them.
			isConnected.set(true);

			logger.info("Authenticated query client established");
			// Starts the five-minute window before isConnected runs its first probe.
			lastChecked.set(System.currentTimeMillis());

		} catch (Exception e) {
			logger.error("Error connecting to the tagging service", e);
			throw new ConnectionException(e);
		}
	}

	/**
	 * Deletes the server session and clears the flag, which happens only after delete returns. An
	 * unsupported connection never logged in, so it is skipped.
	 */
	@Override
	public void disconnect() {
		if (supported && sessionSvc != null) {
			sessionSvc.delete();
			isConnected.set(false);
		}
	}

	/**
	 * Runs a live check at most every 300000 ms (5 minutes) by looking up a category by name; in
	 * between, it trusts the flag. queryCategoryByName catches its own errors and clears the flag
	 * on Unauthenticated. A probe that fails that way therefore still refreshes lastChecked, but
	 * the method returns false. The probe also refreshes categoryMap entries for the categories it
	 * reads.
	 */
	@Override
	public boolean isConnected() {
		logger.debug("checking isConnected : {}", isConnected);
		if (isConnected.get()) {
			try {
				if ((System.currentTimeMillis() - lastChecked.get()) > (5 * 60 * 1000)) {
					// execute the test every 5 minutes
					logger.info("running isConnected test");
					ops.queryCategoryByName("OpenStackInstancess");
					lastChecked.set(System.currentTimeMillis());
				}

			} catch (Exception e) {
				isConnected.set(false);
				logger.warn("Exception caught while checking connection", e);
			}
		}

		return isConnected.get();
	}

	/**
	 * Lazy reconnect used at the start of most Ops calls; a failed connect throws
	 * ConnectionException to the caller.
	 */
	private void ensureConnected() {
		if (!isConnected())
			connect();
	}

	public boolean isSupported() {
		return supported;
	}

	/**
	 * Per-connection operations plus the caches they share. initCache fills the maps, and create
	 * and query calls extend them.
	 */
	public class Ops {
		private volatile boolean cacheInitializing = false;
		private volatile boolean cacheInitialized = false;
		/**
		 * Maps category name to id in both directions. getTagByCategory and queryTagByCategory use
		 * the inverse to turn a category id back into the name that prefixes tag keys. Guava's
		 * BiMap rejects putting an id already bound to a different name.
		 */
		private volatile BiMap<String, String> categoryMap = Maps.synchronizedBiMap(HashBiMap.<String, String>create());
		/**
		 * Maps "category|tag" keys to tag ids. An entry unused for an hour expires;
		 * getTagForCategory then tries to create the tag, gets AlreadyExists and re-reads the
		 * category's tags.
		 */
		private volatile Cache<String, String> tagMap = CacheBuilder.newBuilder()
				.expireAfterAccess(1, TimeUnit.HOURS)
				.removalListener(new RemovalListener<String, String>() {
					public void onRemoval(RemovalNotification<String, String> removal) {
						logger.info("tagMap: Removing {} from cache", removal.getKey());
					}
				})
				.build();

		/**
		 * Runs during TaggingConnection construction, so the connection has been attempted before
		 * getInstance returns.
		 */
		private Ops() {
			//Prevent outside classes from instantiating
			ensureConnected();
		}

		/**
		 * Converts the managed object reference into a vAPI DynamicID with the same type and
		 * value. Unlike most Ops methods, it does not call ensureConnected first.
		 */
		public void attachTagsToObject(ManagedObjectReference object, String tagID) throws InterruptedException {
			DynamicID obj = new DynamicID(object.getType(), object.getValue());
			tagAssociation.attach(tagID, obj);

		}

		/**
		 * Returns the tag's id within the category, creating the category or tag in vCenter when
		 * absent. For category Projects and tag web, the key is "Projects|web". A cache hit skips
		 * the server; otherwise getTagByCategory creates or finds the tag, and its id is cached
		 * here. If the category cannot be resolved, only an existing cache entry is returned.
		 */
		public String getTagForCategory(org.os.vmw.plugin.backend.model.Category category, org.os.vmw.plugin.backend.model.Tag tag) throws InterruptedException {
			if (category == null)
				throw new IllegalArgumentException("Category reference cannot be null");

			if (tag.name == null || tag.name.isEmpty())
				throw new IllegalArgumentException("Tag name cannot be null or blank");

			if (!supported)
				throw new RuntimeException(String.format("Tagging is not supported for %s vCenter", vcUrl));

			ensureConnected();
			ensureCacheInitialized();

			String tagKey = (category.name + "|" + tag.name).intern();
			logger.info("Querying for tag|category: {} (map size {})", tagKey, tagMap.size());

			String catMoref = getCategory(category);

			if (catMoref != null) {
				if (tagMap.getIfPresent(tagKey) == null) {
					String tagMoref = getTagByCategory(catMoref, tag.name, tag.description);
					if (tagMoref != null) {
						logger.info("tagMap: Adding key {} - {}", tagKey, tagMoref);
						tagMap.put(tagKey, tagMoref);
					} else {
						logger.warn("Could not create tag: {} - {}", category.name, tag.name);
					}
				}
			}

			return tagMap.getIfPresent(tagKey);
		}


		/**
		 * Creates every category and tag listed in the setup JSON that vCenter lacks. Existing
		 * ones are found in the caches filled by ensureCacheInitialized, so a second run finds
		 * them there. Does nothing for an unsupported vCenter.
		 */
		public void ensureBaseTags() throws InterruptedException, ExecutionException {
			   if (!supported) return;
			
				ensureConnected();
				ensureCacheInitialized();
	
				String json = Constants.V_TAG_SETUP;
	
				logger.debug("Read the tagging setup from configuration");
				logger.debug(json);
				TagSetup setup = TagSetup.fromJson(json);
				logger.debug("Base Category count#{}", setup.categories.size());
				
				// getCategory runs before the tag loop, so the category id is in categoryMap when
				// getTagForCategory looks it up.
				for (org.os.vmw.plugin.backend.model.Category cat : setup.categories) {
					//Create the category in vCenter if not existing already
					this.getCategory(cat);
					
					//create the tag if not existing already
					for (org.os.vmw.plugin.backend.model.Tag tag : cat.tags) {
						logger.debug("Setting up category {} with tag {}", cat.name, tag.name);
						this.getTagForCategory(cat, tag);
					}
				}

		}

		/**
		 * Deletes each category named exactly OpenStackInstances (case-sensitive, unlike
		 * queryCategoryByName) and purges its entries from both caches. Counts before and after
		 * are logged.
		 */
		public void cleanupCat() throws InterruptedException {
			ensureConnected();
			List<String> cats = categoryService.list();
			logger.info("Existing category count: " + cats.size());
			CategoryModel cModel;
			for (String cat: cats) {

				cModel = categoryService.get(cat);
				if (cModel.getName().equals("OpenStackInstances")) {
					logger.info("deleting OpenStackInstances category");
					categoryService.delete(cat);
					// Keeps the caches from handing out the ids of the deleted category and its tags.
					categoryMap.remove("OpenStackInstances");
					tagMap.asMap().keySet().removeIf(key -> key.startsWith("OpenStackInstances|"));
				}
			}
			cats = categoryService.list();
			logger.info("Remaining category count: " + cats.size());

		}

		/**
		 * While another thread initializes, this waits for it. If that initialization fails, the
		 * next caller that finds neither flag set tries again.
		 */
		private synchronized void ensureCacheInitialized() throws InterruptedException {
			// The method is synchronized on this Ops instance, so initCache runs in one thread at
			// a time; other callers wait on the monitor while it runs.
			if (!cacheInitialized) {
				if (cacheInitializing) {
					while (cacheInitializing && !cacheInitialized) {
						// Polls the flags once per second.
						Thread.sleep(1 * 1000);
						logger.info("Waiting for the cache to complete initializing.");
					}
				} else {
					initCache(); //load the existing categories and tags from vCenter
				}
			}
		}

		/**
		 * Creates the category and returns its new id. The type list is copied into a HashSet, so
		 * duplicates collapse, and a null list throws NullPointerException before any server call.
		 */
		private String createCategory(String name, CategoryModel.Cardinality cardinality, String description,
		                              List<String> associableTypesList) {
			CategoryTypes.CreateSpec createSpec = new CategoryTypes.CreateSpec();
			createSpec.setName(name);
			createSpec.setDescription(description);
			createSpec.setCardinality(cardinality);

			/*
			* Associable types
			* Restricts the kinds of objects that tags belonging to this category can be associated with.
			 */
			Set<String> associableTypes = new HashSet<String>(associableTypesList);

			logger.info("Creating category: " + name);

			createSpec.setAssociableTypes(associableTypes);
			return categoryService.create(createSpec);
		}

		/**
		 * MULTIPLE cardinality lets one object carry several tags from this category.
		 */
		private String createDefaultCategory(String catName, String description, List<String> associableTypes) {
			return createCategory(catName, CategoryModel.Cardinality.MULTIPLE, description, associableTypes);
		}


		/**
		 * Tries to create the tag and falls back to a lookup. The lock and cache key use the
		 * category name from categoryMap's inverse, so for an id missing from the map, the key is
		 * "null|name". A successful create is not cached here; getTagForCategory stores the
		 * returned id. Any error other than AlreadyExists gives null, and Unauthenticated also
		 * clears the connection flag.
		 */
		@PerformanceProfile
		private String getTagByCategory(String catMoref, String name, String description) throws InterruptedException {
			TagTypes.CreateSpec spec = new TagTypes.CreateSpec();
			spec.setName(name);
			spec.setDescription(description);
			spec.setCategoryId(catMoref);

			String tagKey = (categoryMap.inverse().get(catMoref) + "|" + name).intern();
			String returnValue = null;

			synchronized (LockCache.getLockObject(tagKey)) {
				logger.info("inside tag lock {} (map size {})", tagKey, tagMap.size());
				// Rechecked under the lock, so a key cached meanwhile is returned without a server
				// call. The creating caller caches its id only after leaving the lock, so a
				// waiting thread can still attempt the create and take the AlreadyExists path.
				if (tagMap.getIfPresent(tagKey) == null) {
					//only one thread at a time attempts to create a given tag
					try {
						logger.info("Creating Tag named {} with description {}", name, description);
						returnValue = taggingService.create(spec);
					} catch (Exception e) {
						// AlreadyExists means the tag is on the server but not in tagMap, for
						// example after the hour-long expiry; queryTagByCategory re-reads every
						// tag of the category and refills the cache.
						if (e instanceof AlreadyExists) {
							logger.warn("Tag {} already exists", name);
							if(tagMap.getIfPresent(tagKey) == null) {
								//Haven't been populated yet; requery from VC
								returnValue = queryTagByCategory(catMoref, name);
							}
						} else {
							if (e instanceof Unauthenticated) {
								isConnected.set(false);
							}
						}
					}
				} else {
					returnValue = tagMap.getIfPresent(tagKey);
				}

			}

			return returnValue;
		}


		/**
		 * Walks the category list in server order, caching each name/id pair it reads, and returns
		 * the first case-insensitive match. The walk stops there, so later categories are not
		 * cached. Returns null when nothing matches or on any error; Unauthenticated also clears
		 * the connection flag.
		 */
		private String queryCategoryByName(String catName) {
			/*
			* Enumeration of all the categories
			*/
			try {
				List<String> cats = categoryService.list();

				for (String cat : cats) {
					CategoryModel model = categoryService.get(cat);
					String name = model.getName();
					String catKey = name.intern();
					categoryMap.put(catKey, cat);
					if (catName.equalsIgnoreCase(name)) {
						return cat;
					}
				}

			} catch (Exception e) {
				logger.warn("Error quering for category {}", catName);

				if (e instanceof Unauthenticated) {
					isConnected.set(false);
				}
			}

			return null;
		}

		/**
		 * Same lookup, preceded by a connection check.
		 */
		public String simpleQueryCategoryByName(String catName) {
			ensureConnected();
			return queryCategoryByName(catName);
		}

		/**
		 * Builds a recursive container view of every VirtualMachine under the root folder and asks
		 * the property collector for their name property in one retrievePropertiesEx call. The
		 * view object itself is skipped, and its view property is the traversal path to the
		 * machines. The view is destroyed afterwards.
		 */
		public  void getVm(ServiceContent serviceContent, VimPortType vimPort) throws RuntimeFaultFaultMsg, InvalidPropertyFaultMsg {
			ensureConnected();

			ManagedObjectReference viewMgrRef = serviceContent.getViewManager();
			ManagedObjectReference propColl = serviceContent.getPropertyCollector();

			List<String> vmList = new ArrayList<String>();
			vmList.add("VirtualMachine");

			ManagedObjectReference cViewRef = vimPort.createContainerView(viewMgrRef,
					serviceContent.getRootFolder(), vmList, true);

			ObjectSpec oSpec = new ObjectSpec();
			oSpec.setObj(cViewRef);
			oSpec.setSkip(true);

			TraversalSpec tSpec = new TraversalSpec();

			tSpec.setName("traverseEntities");
			tSpec.setPath("view");
			tSpec.setSkip(false);
			tSpec.setType("ContainerView");

			oSpec.getSelectSet().add(tSpec);

			PropertySpec pSpec = new PropertySpec();
			pSpec.setType("VirtualMachine");
			pSpec.getPathSet().add("name");

			PropertyFilterSpec fSpec = new PropertyFilterSpec();
			fSpec.getObjectSet().add(oSpec);
			fSpec.getPropSet().add(pSpec);

			List<PropertyFilterSpec> fSpecList = new ArrayList<PropertyFilterSpec>();
			fSpecList.add(fSpec);

			RetrieveOptions ro = new RetrieveOptions();

			RetrieveResult props = vimPort.retrievePropertiesEx(propColl, fSpecList, ro);
			List<ObjectContent> oCont = null;
			String val = null;
			if (props != null) {
				oCont = props.getObjects();
				for (ObjectContent oc : oCont) {
					List<DynamicProperty> dps = oc.getPropSet();
					if (dps != null) {
						for (DynamicProperty dp : dps) {
							val = (String) dp.getVal();
						}
					}
				}
			} else {
				logger.info("No result retrieved");
			}
			vimPort.destroyView(cViewRef);
			logger.info("finished printing vm");


		}
			
		/**
		 * For each tag in the category, probes every attached object with a vim25 call and
		 * detaches the tag from objects the server reports as ManagedObjectNotFound. A tag left
		 * with no objects is deleted in vCenter and dropped from tagMap. Example: with three
		 * attached objects and one missing, sz ends at 2 and the tag stays; with all three
		 * missing, sz reaches 0 and the tag is deleted. A tag with no attachments starts at 0 and
		 * is deleted. Any exception is logged and ends the scan.
		 */
		public void scanTagsByCategory(String categoryMor, VCenterConnection vconn) {
			try {
				ensureConnected();
				VimPortType vimPort = vconn.ops.getVimPort();
				String vcinstance = vconn.ops.getInstanceUUID();

				logger.info("vimPort and vc instance got");

				// tag scanning
				List<String> tags = taggingService.listTagsForCategory(categoryMor);
				if (tags == null) {
					logger.error("Error in tag scanning");
					return;
				}
				logger.info("tags length: " + tags.size());
				for (String tag : tags) {

					// Tags whose vCenter-instance-plus-tag-id key is present in ProcessingCache
					// are skipped.
					if (ProcessingCache.cache.getIfPresent(vcinstance + tag) != null) {
						continue;
					}

					List<DynamicID> objs = tagAssociation.listAttachedObjects(tag);
					logger.info("# of vms under this tag is " + objs.size());
					int sz = objs.size();
					for (DynamicID obj : objs) {
						System.out.println(obj.getType() + " " + obj.getId());
						//detach the tag from objects that no longer exist in vCenter

						try {
							ManagedObjectReference vmNew = new ManagedObjectReference();
							vmNew.setType(obj.getType());
							vmNew.setValue(obj.getId());
							// Used as an existence probe: only whether the server raises a fault
							// for the object matters.
							List<String> vmFiles = vimPort.queryUnownedFiles(vmNew);
						} catch (SOAPFaultException sfe) {
							logger.info("SOAP Fault -");
							if (sfe.getFault().hasDetail()) {
								String faultName = sfe.getFault().getDetail().getFirstChild().getLocalName();
								logger.info(faultName);
								// Only a not-found fault detaches the tag; any other fault leaves
								// the object counted.
								if (faultName.equals("ManagedObjectNotFoundFault")) {
									tagAssociation.detach(tag, obj);
									sz--;
									logger.info("new # of vms associated with it is " + sz);
								}
							}
							if (sfe.getFault().getFaultString() != null) {
								logger.info("\n Message: " + sfe.getFault().getFaultString());
							}
						}
					}
					if (sz == 0) {
						//delete this tag
						String tagName = taggingService.get(tag).getName();
						String catName = categoryService.get(categoryMor).getName();
						logger.info("Deleting tag: " + tagName + " under category " + catName);

						//update cache
						String tagKey = (catName + "|" + tagName).intern();

						// Both names were read before the delete because the cache key needs them.
						// Invalidating afterwards keeps getTagForCategory from returning the
						// deleted id.
						taggingService.delete(tag);

						tagMap.invalidate(tagKey);
					}
				}
			} catch (Exception e) {
				logger.error("Error in scanTagsByCategory");
				logger.error("Exception in scanTagsByCategory: ", e);
				e.printStackTrace();
			}
		}


			
		/**
		 * Logs the fault's detail element name and message, as the catch in scanTagsByCategory
		 * does.
		 */
		public void printSoapFaultException(SOAPFaultException sfe) {
			ensureConnected();

			logger.info("SOAP Fault -");
			if (sfe.getFault().hasDetail()) {
				logger.info(sfe.getFault().getDetail().getFirstChild().getLocalName());
			}
			if (sfe.getFault().getFaultString() != null) {
				logger.info("\n Message: " + sfe.getFault().getFaultString());
			}
		}

		/**
		 * Looks the name up only in categoryMap and never queries vCenter, so existing categories
		 * must already be loaded by initCache or an earlier lookup. The check is repeated inside
		 * the per-name lock, so two threads asking for the same new name create it once. Returns
		 * null if creation gave no id.
		 */
		private String getCategory(org.os.vmw.plugin.backend.model.Category cat) throws InterruptedException {
			logger.info("Querying for category: {} (map size {})", cat.name, categoryMap.size());
			String catKey = cat.name.intern();

			if (!categoryMap.containsKey(catKey)) {

				synchronized (LockCache.getLockObject(catKey)) {
					if (!categoryMap.containsKey(catKey)) {
						String catMoref = createDefaultCategory(cat.name, cat.description, cat.associableTypes);
						if (catMoref != null) {
							categoryMap.put(catKey, catMoref);
						} else {
							logger.warn("Creating category: {} failed", cat.name);
						}
					}
				}
			}

			return categoryMap.get(catKey);
		}

		/**
		 * Lists the category's tags, caches every one as "categoryName|tagName", and returns the
		 * id whose name equals name exactly. initCache passes "*" only to fill the cache; it
		 * matches only a tag literally named "*".
		 */
		@PerformanceProfile
		private String queryTagByCategory(String category, String name) throws InterruptedException {
			String catName = categoryMap.inverse().get(category);
			String _tag = null;
			logger.info("Querying tag {} in category {} (map size {})", name, catName, tagMap.size());

			List<String> tags = taggingService.listTagsForCategory(category);

			if (tags != null) {
				TagModel tModel;
				String tagKey;
				for (String tag : tags) {
					tModel = taggingService.get(tag);
					tagKey = (catName + "|" + tModel.getName()).intern();
					logger.info("tagMap: Adding key {} - {}", tagKey, tag);
					tagMap.put(tagKey, tag);

					if (tModel.getName().equals(name)) {
						_tag = tag;
						// No early break: the full scan populates the cache
					}
				}
			}
			if (_tag == null) {
				logger.warn("Could not locate tag {} with category {}", name, catName);
			}
			logger.info("Querying complete {} new map size {}", name, tagMap.size());
			return _tag;
		}

		/**
		 * Loads every category, and through queryTagByCategory all their tags, into the two maps.
		 * cacheInitialized is set only after the whole walk. An InterruptedException or
		 * RuntimeException is logged and swallowed, leaving it false so the next
		 * ensureCacheInitialized starts over; the finally block always clears cacheInitializing.
		 */
		private void initCache() {
			try {
				cacheInitializing = true;

				List<String> allCategoryRefs = categoryService.list();
				CategoryModel cModel;
				String catKey;

				if (allCategoryRefs != null) {
					for (String ref : allCategoryRefs) {
						cModel = categoryService.get(ref);
						catKey = (cModel.getName()).intern();
						// The name is stored before the tag query because queryTagByCategory reads
						// it back through the inverse map to build tag keys.
						categoryMap.put(catKey, ref);

						this.queryTagByCategory(ref, "*"); //populate the cache while iterating
					}
				}

				logger.info("Cache initialized with {} categories and {} tags", categoryMap.size(), tagMap.size());
				cacheInitialized = true;
			} catch (InterruptedException | RuntimeException e) {
				logger.error("Error initializing the CategoryCache", e);
			} finally {
				cacheInitializing = false;
			}

		}
	}

}
