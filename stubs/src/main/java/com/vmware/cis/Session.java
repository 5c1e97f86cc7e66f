/*
 * Stand-in for the API's session service: create logs in with the stub's user and password and
 * answers a session id; delete ends the session of the stub.
 */
package com.vmware.cis;

public interface Session {

	char[] create();

	void delete();
}
