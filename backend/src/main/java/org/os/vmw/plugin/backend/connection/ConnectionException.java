package org.os.vmw.plugin.backend.connection;

/**
 * Unchecked failure to connect to, or talk with, an endpoint; wraps the cause.
 */
public class ConnectionException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ConnectionException(Throwable cause) {
		super(cause);
	}
}
