package org.os.vmw.plugin.backend.service;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.openstack4j.model.compute.Flavor;
import org.openstack4j.model.compute.Server;
import org.os.vmw.plugin.backend.connection.os.OpenStackOperations;
import org.os.vmw.plugin.backend.connection.os.OpenstackConnection;
import org.os.vmw.plugin.backend.model.Endpoint;
import org.os.vmw.plugin.backend.model.EndpointType;
import org.os.vmw.plugin.backend.model.OpenstackVM;
import org.os.vmw.plugin.backend.model.VMInfo;
import org.os.vmw.plugin.backend.thread.WorkerPool;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Maps a vCenter VM (vCenter instance, VM moref, Nova uuid) to its OpenstackVM row and to the
 * VMInfo read from Nova and Keystone. Spring fills the fields of the getInstance() object.
 */
public class MapperService {

	private static final Logger logger = LoggerFactory.getLogger(MapperService.class);

	private static MapperService INSTANCE = null;

	@Autowired
	EndpointService endpointService;

	@Autowired
	OpenstackVMService openstackVMService;

	private MapperService() {
	}

	public static MapperService getInstance() {
		if (INSTANCE == null) {
			synchronized (MapperService.class) {
				if (INSTANCE == null)
					INSTANCE = new MapperService();
			}
		}
		return INSTANCE;
	}

	/**
	 * Returns the stored row, or asks each Keystone endpoint for the Nova server with this uuid
	 * and stores a new row for the first that knows it; null when none does. Synchronized so that
	 * two threads never store the same VM twice.
	 */
	public synchronized OpenstackVM getOpenstackVM(String vcinstance, String moref, String uuid) {
		if (uuid == null) {
			return null;
		}
		List<OpenstackVM> vms = openstackVMService.findByVcInstanceidAndVcMorefAndOsUuid(vcinstance, moref, uuid);
		if (!vms.isEmpty()) {
			return vms.get(0);
		}
		for (Endpoint keystone : endpointService.findByType(EndpointType.KEYSTONE)) {
			try {
				OpenStackOperations ops = OpenstackConnection.getInstance(keystone).getOps();
				Server server = ops.getServerById(uuid);
				if (server == null) {
					continue;
				}
				OpenstackVM vm = OpenstackVM.fromServer(server, keystone.getUrl(), link(ops, server),
						server.getTenantId(), vcinstance);
				vm.setVcMoref(moref);
				openstackVMService.saveOpenstackVM(vm);
				return vm;
			} catch (RuntimeException e) {
				logger.warn("Could not look up server {} at {}", uuid, keystone.getUrl(), e);
			}
		}
		logger.info("No Keystone endpoint knows server {}", uuid);
		return null;
	}

	/**
	 * Builds the VMInfo of a stored VM on the worker pool; the future fails when its Keystone
	 * endpoint or its server is gone.
	 */
	public Future<VMInfo> fetchVMInfo(final OpenstackVM vm) {
		return WorkerPool.getInstance().getPool().submit(() -> buildVMInfo(vm));
	}

	/**
	 * The VMInfo of the VM, or an empty one (no server id) when no Keystone endpoint knows the
	 * uuid.
	 */
	public VMInfo fetchVMInfo(String vcinstance, String moref, String uuid)
			throws InterruptedException, ExecutionException {
		OpenstackVM vm = getOpenstackVM(vcinstance, moref, uuid);
		if (vm == null) {
			return new VMInfo();
		}
		return fetchVMInfo(vm).get();
	}

	private VMInfo buildVMInfo(OpenstackVM vm) {
		Endpoint keystone = null;
		for (Endpoint endpoint : endpointService.findByType(EndpointType.KEYSTONE)) {
			if (endpoint.getUrl().equals(vm.getOsKeystoneUrl())) {
				keystone = endpoint;
			}
		}
		if (keystone == null) {
			throw new IllegalStateException("No Keystone endpoint " + vm.getOsKeystoneUrl());
		}
		OpenStackOperations ops = OpenstackConnection.getInstance(keystone).getOps();
		Server server = ops.getServerById(vm.getOsUuid());
		if (server == null) {
			throw new IllegalStateException("No server " + vm.getOsUuid() + " at " + keystone.getUrl());
		}
		VMInfo info = new VMInfo();
		info.setServerid(server.getId());
		info.setServername(server.getName());
		info.setTenantid(server.getTenantId());
		info.setTenantname(ops.getProjectName(server.getTenantId()));
		info.setUserid(server.getUserId());
		info.setUsername(ops.getUserName(server.getUserId()));
		// getFlavorId, not getFlavor: getFlavor may call Nova through openstack4j's thread session.
		info.setFlavorid(server.getFlavorId());
		Flavor flavor = server.getFlavorId() == null ? null : ops.getFlavorById(server.getFlavorId());
		info.setFlavorname(flavor == null ? null : flavor.getName());
		info.setLink(link(ops, server));
		info.setKeystoneurl(keystone.getUrl());
		info.setVcinstance(vm.getVcInstanceid());
		info.setVmmoref(vm.getVcMoref());
		return info;
	}

	private static String link(OpenStackOperations ops, Server server) {
		return server.getLinks() == null ? null : ops.getLinkUrlByType(server.getLinks(), "self");
	}
}
