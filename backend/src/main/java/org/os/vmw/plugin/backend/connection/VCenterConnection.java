/*
 * Keeps one vCenter API connection per VCENTER endpoint in a shared cache and connects it lazily.
 * getInstance checks the endpoint type and returns the cached connection, creating it through the
 * cache loader when it is absent. The constructor only copies the URL and credentials, so nothing
 * goes over the network until connect runs. Callers reach the API through the ops field, whose
 * accessors first call ensureConnected; that pings the session and logs in again if the session
 * has dropped. When an entry is evicted or replaced, the removal listener logs out its session.
 */
package org.os.vmw.plugin.backend.connection;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.UserSession;
import com.vmware.vim25.VimPortType;
import com.vmware.vim25.VimService;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.xml.ws.BindingProvider;

import org.os.vmw.plugin.backend.connection.ssl.SslUtil;
import org.os.vmw.plugin.backend.model.Endpoint;
import org.os.vmw.plugin.backend.model.EndpointType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VCenterConnection implements Connection {
	
	/**
	 * Holds at most 10 connections, keyed by endpoint, and expires an entry that goes unused for
	 * 30 minutes. Entries removed by eviction, by expiry or by replacement through refresh all
	 * reach the listener below.
	 */
	private static volatile LoadingCache<Endpoint, VCenterConnection> cache = CacheBuilder.newBuilder().maximumSize(10)
			.expireAfterAccess(30, TimeUnit.MINUTES)
			.removalListener(new RemovalListener<Endpoint, VCenterConnection>() {

				@Override
				public void onRemoval(RemovalNotification<Endpoint, VCenterConnection> removal) {
					logger.info("Removing VCenterConnection for {} with session:[{}]",
							removal.getKey().toJson(),
							removal.getValue().session == null ? null : removal.getValue().session.getKey());
					// Logs out the removed connection's session. disconnect swallows logout
					// errors, so removal never throws from here.
					removal.getValue().disconnect();
				}
			})
			.build(new CacheLoader<Endpoint, VCenterConnection>() {
				@Override
				public VCenterConnection load(Endpoint vcendpoint) {
					logger.info("Creating new VCenterConnection for {}",vcendpoint.toJson());
					return new VCenterConnection(vcendpoint);
				}
			});
	private static final Logger logger = LoggerFactory.getLogger(VCenterConnection.class);
	private final ManagedObjectReference SVC_INST_REF = new ManagedObjectReference();
	private final String SVC_INST_NAME = "ServiceInstance";
	private VimService vimService;
	private VimPortType vimPort;
	private ServiceContent serviceContent;
	private UserSession session;
	/**
	 * True only between a successful login and the next disconnect or failed ping in isConnected.
	 */
	private volatile AtomicBoolean isConnected;
	private final String vcUrl;
	private final String vcUsername;
	private final String vcPassword;
	public Ops ops;

	private VCenterConnection(Endpoint vcEndpoint) {
		this.SVC_INST_REF.setType(SVC_INST_NAME);
		this.SVC_INST_REF.setValue(SVC_INST_NAME);
		this.isConnected = new AtomicBoolean(false);
		this.ops = new Ops();
		this.vcUrl = vcEndpoint.getUrl();
		this.vcUsername = vcEndpoint.getUsername();
		this.vcPassword = vcEndpoint.getTextPassword();
	}

	public static VCenterConnection getInstance(Endpoint vcendpoint) {
		return getInstance(vcendpoint, false);
	}

	public static VCenterConnection getInstance(Endpoint vcendpoint, boolean forceRefresh) {
		if (vcendpoint == null) {
			throw new RuntimeException("vcendpoint parameter cannot by null");
		}
		if (vcendpoint.getType() != EndpointType.VCENTER) {
			throw new RuntimeException("Invalid endpoint used for instantiating VCenterConnection "
					+ "Needed type " + EndpointType.VCENTER + " but got " + vcendpoint.getType());
		}
		// refresh loads a fresh, unconnected instance for the key, and the replaced instance goes
		// to the removal listener to be logged out.
		if (forceRefresh) {
			cache.refresh(vcendpoint);
		}
		try {
			return cache.get(vcendpoint);
		} catch (ExecutionException e) {
			logger.error("Error while loading from VCenterConnection cache", e);
			throw new RuntimeException("Error while loading from VCenterConnection cache", e);
		}
	}

	@Override
	public synchronized void connect() {
		try {
			if (!isConnected()) {
				logger.info("Connecting to VC-{}|{}", vcUrl, vcUsername);
				String hostname = new URI(vcUrl).getHost();
				SslUtil.setupSslTrustForServer(hostname);
				isConnected.set(false);
				vimService = new VimService();
				vimPort = vimService.getVimPort();
				logger.debug("got vimport:" + vimPort);
				Map<String, Object> ctxt = ((BindingProvider) vimPort).getRequestContext();

				ctxt.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, vcUrl);

				// Makes later calls through this port send the session cookie set by login, so the
				// login below authorizes them.
				ctxt.put(BindingProvider.SESSION_MAINTAIN_PROPERTY, true);

				serviceContent = vimPort.retrieveServiceContent(SVC_INST_REF);

				// The session manager reference comes from the service content, so
				// retrieveServiceContent has to run first.
				session = vimPort.login(serviceContent.getSessionManager(), vcUsername, vcPassword, null);

				logger.info("Established VC connection with session: [{}]", session.getKey());
				isConnected.set(true);
			}
		} catch (Exception e) {
			logger.error("Error connecting to the vCenter API", e);
			// Wraps every failure, including a malformed URL, in one unchecked type, and the flag
			// stays false.
			throw new ConnectionException(e);
		}
	}

	@Override
	public void disconnect() {
		try {
			// Reads the flag directly instead of calling isConnected, so no ping is sent, and
			// logout is skipped when the session is already known to be gone.
			if (isConnected.get()) {
				logger.info("Disconnecting VC session:[{}]", session.getKey());
				vimPort.logout(serviceContent.getSessionManager());
			}
		} catch (Exception e) {
			logger.warn("Error while disconnecting from VC: " + e.getMessage());
		} finally {
			isConnected.set(false);
		}
	}

	@Override
	public boolean isConnected() {
		if (isConnected.get()) {
			try {
				// A cheap round trip used as a liveness probe. Any failure, such as an expired
				// session, marks the connection as down, so the next ensureConnected logs in
				// again.
				vimPort.currentTime(SVC_INST_REF);
			} catch (Exception e) {
				isConnected.set(false);
			}
		}
		return isConnected.get();
	}

	private void ensureConnected() {
		if (!isConnected()) {
			connect();
		}
	}

	/**
	 * Each accessor reconnects first if needed, so the objects it returns belong to a session that
	 * was live at call time.
	 */
	public class Ops {

		public String getInstanceUUID() {
			ensureConnected();
			return serviceContent.getAbout().getInstanceUuid();
		}

		public ServiceContent getServiceContent() {
			ensureConnected();
			return serviceContent;
		}

		public VimPortType getVimPort() {
			ensureConnected();
			return vimPort;
		}
	}
}
