/*
 * Keeps one Keystone-backed connection per KEYSTONE endpoint in a shared cache and holds its auth
 * token. The constructor picks the operations implementation from the endpoint's Keystone version.
 * Those operations call back into ensureConnected and getToken, and this class calls them to
 * fetch, validate and delete the token. connect fetches a token under the write lock. isConnected
 * revalidates the token remotely at most once per CHECK_TIMEOUT and treats an
 * AuthenticationException as expiry.
 */
package org.os.vmw.plugin.backend.connection.os;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.openstack4j.api.exceptions.AuthenticationException;
import org.openstack4j.core.transport.Config;
import org.os.vmw.plugin.backend.connection.Connection;
import org.os.vmw.plugin.backend.connection.ConnectionException;
import org.os.vmw.plugin.backend.model.Endpoint;
import org.os.vmw.plugin.backend.model.EndpointType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OpenstackConnection implements Connection {
    private static final Logger logger = LoggerFactory.getLogger(OpenstackConnection.class);
    /**
     * Minimum gap between remote token validations: 5 * 60 * 1000 = 300000 ms, or five minutes. It
     * is public and non-final, so changing it affects every connection.
     */
    public static long CHECK_TIMEOUT = 5 * 60 * 1000L;  //in millis
    
    /**
     * Caches up to 10 connections and drops one that goes unused for 30 minutes. There is no
     * removal listener, so an evicted connection's token is not deleted.
     */
    private static volatile LoadingCache<Endpoint, OpenstackConnection> cache = CacheBuilder.newBuilder().maximumSize(10)
            .expireAfterAccess(30, TimeUnit.MINUTES)
            .build(new CacheLoader<Endpoint, OpenstackConnection>() {
                @Override
                public OpenstackConnection load(Endpoint osendpoint) {
                    logger.info("Creating new OpenStack Connection for " + osendpoint.toJson());
                    return new OpenstackConnection(osendpoint);
                }
            });

    protected final Endpoint osEndpoint;
    private final OpenStackOperations ops;

    /**
     * Guards token. connect and disconnect replace it under the write lock; isConnected reads it
     * under the read lock, and clears an expired one there, so token is volatile.
     */
    private final ReentrantReadWriteLock tokenLock = new ReentrantReadWriteLock();

	protected volatile String token = null;
    
    /**
     * Time of the last successful token fetch or validation. Its starting value of 0 is never
     * used, because isConnected only reads it once a token exists, and connect sets it at that
     * point.
     */
    private volatile AtomicLong lastChecked = new AtomicLong(0);

    protected OpenstackConnection(Endpoint osendpoint) {
        this.osEndpoint = osendpoint;

        if(osendpoint.isKeystoneV3()) {
            this.ops = new OpsV3(this);
        } else {
            this.ops = new Ops(this);
        }
    }

    public static OpenstackConnection getInstance(Endpoint osendpoint) {
        if (osendpoint == null) {
            throw new RuntimeException("osendpoint parameter cannot by null");
        }
        if (osendpoint.getType() != EndpointType.KEYSTONE) {
            throw new RuntimeException("Invalid endpoint used for instantiating OpenStackConnection "
                    + "Needed type " + EndpointType.KEYSTONE + " but got " + osendpoint.getType());
        }
        try {
            return cache.get(osendpoint);
        } catch (ExecutionException e) {
            logger.error("Error while loading from OpenStackConnection cache", e);
            throw new RuntimeException("Error while loading from OpenStackConnection cache", e);
        }
    }

    protected Config getConfig() {
        return Config.newConfig().withConnectionTimeout(30000).withReadTimeout(10000);
    }

    @Override
    public void connect() {
        try {
            // Returns early without taking the write lock. The second check under the lock stops
            // two threads that both saw no token from fetching two tokens.
            if (isConnected()) {
                return;
            }
            logger.debug("Connecting to osEndpoint- {} | {}", osEndpoint.getUrl(), osEndpoint.getUsername());
            
            try {
                tokenLock.writeLock().lock();
                // Calls isConnected while holding the write lock. A ReentrantReadWriteLock lets
                // the writing thread also take the read lock, so this does not deadlock.
                if(isConnected()) {
                    logger.info("already connected to osEndpoint.");
                   return; 
                }
                this.token = ops.getToken();
                logger.info("successfully connected to osEndpoint.");
            }finally {
                tokenLock.writeLock().unlock();
            }
            // Restarts the validation window, so the new token is not checked again for
            // CHECK_TIMEOUT.
            lastChecked.set(System.currentTimeMillis());
        } catch (Exception e) {
            logger.error("Error connecting to the Openstack endpoint", e);
            throw new ConnectionException(e);
        }
    }

    @Override
    public void disconnect() {
        try {
            tokenLock.writeLock().lock();
            // If deleteToken throws, the exception propagates and token keeps its value; otherwise
            // token is cleared.
            this.ops.deleteToken(token);
            this.token = null;
        } finally {
            tokenLock.writeLock().unlock();
        }
    }

    public Endpoint getOsEndpoint() {
        return osEndpoint;
    }

    public OpenStackOperations getOps() {
        return ops;
    }

    @Override
    public boolean isConnected() {
        boolean isConnected = true;
        try {
            tokenLock.readLock().lock();
            if(token != null) {
                // Example: with a token fetched at time t, a call at t plus 4 minutes returns true
                // without a remote call. A call at t plus 6 minutes validates the token and, on
                // success, moves lastChecked to that time.
                if ((System.currentTimeMillis() - lastChecked.get()) > CHECK_TIMEOUT) {
                    logger.debug("check token validity.");
                    ops.validateToken(token);
                    //token is valid
                    lastChecked.set(System.currentTimeMillis());
                }
            }else {
                isConnected = false;
            }          
        }catch (AuthenticationException e) {
            logger.debug("token is expired.", e);
            token = null;
            isConnected = false;
        } finally{
            tokenLock.readLock().unlock();
        }
        return isConnected;
    }

    /**
     * The ops implementations call this before each API call, so they use a token that passed the
     * most recent check.
     */
    protected void ensureConnected(){
        if(!isConnected()){
            connect();
        }
    }

    protected String getToken(){
        return this.token;
    }

}
