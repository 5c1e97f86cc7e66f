/*
 * Defines the lifecycle that each endpoint connection supports: connect, disconnect, and a
 * liveness check.
 */
package org.os.vmw.plugin.backend.connection;

public interface Connection {
    void connect();

    void disconnect();

    boolean isConnected();
}
