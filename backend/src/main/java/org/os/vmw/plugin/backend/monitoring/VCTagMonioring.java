/*
 * Wraps one vCenter connection for tag scanning. The constructor pulls the vim port, service
 * content and instance UUID from the connection's ops. process passes only the instance UUID to
 * the tagging service's scanVMTags.
 */
package org.os.vmw.plugin.backend.monitoring;

import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.VimPortType;

import org.os.vmw.plugin.backend.connection.VCenterConnection;
import org.os.vmw.plugin.backend.service.MapperService;
import org.os.vmw.plugin.backend.service.TaggingService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VCTagMonioring {
	
	private static final Logger logger = LoggerFactory.getLogger(VCInventoryTagging.class);
	
	private VimPortType vimPort;
	private ServiceContent serviceContent;
	private String vcinstance;
	private static final int max = 25;
	
	private final MapperService mapperService = MapperService.getInstance();
	private final TaggingService taggingService = TaggingService.getInstance();
	
	public VCTagMonioring(VCenterConnection connection) {
		this.vimPort = connection.ops.getVimPort();
		this.serviceContent = connection.ops.getServiceContent();
		this.vcinstance = connection.ops.getInstanceUUID();
	}

	public void process() {
		
		// No fields are cleared here, so process can be called again on the same object.
		taggingService.scanVMTags(vcinstance);
		
	}

}
