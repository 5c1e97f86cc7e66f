/*
 * Persistence operations on OpenstackVM rows; MapperService looks up a VM by vCenter instance,
 * moref and Nova uuid here and saves new rows.
 */
package org.os.vmw.plugin.backend.service;

import java.util.List;

import org.os.vmw.plugin.backend.model.OpenstackVM;

public interface OpenstackVMService {

	public abstract List<OpenstackVM> findAllOpenstackVMs();

	public abstract void saveOpenstackVM(OpenstackVM openstackVM);

	public abstract OpenstackVM updateOpenstackVM(OpenstackVM openstackVM);

	public abstract List<OpenstackVM> findByVcInstanceidAndVcMorefAndOsUuid(String vcInstanceid, String vcMoref,
			String osUuid);

}
