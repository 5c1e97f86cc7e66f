/*
 * Stand-in for the vim25 client's RetrieveOptions (the defaults only: the server picks the page size).
 */
package com.vmware.vim25;

import java.io.Serializable;

public class RetrieveOptions implements Serializable {
}
