/*
 * Spring service that hands each OpenstackVM call straight to OpenstackVMRepository under
 * @Transactional, so each call runs in its own transaction unless the caller already holds one.
 */
package org.os.vmw.plugin.backend.service;

import java.util.List;

import org.os.vmw.plugin.backend.model.OpenstackVM;
import org.os.vmw.plugin.backend.repository.OpenstackVMRepository;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class OpenstackVMServiceImpl implements OpenstackVMService {

	@Autowired
	OpenstackVMRepository openstackVMRepository;

	@Override
	public List<OpenstackVM> findAllOpenstackVMs() {
		return openstackVMRepository.findAll();
	}

	@Override
	public void saveOpenstackVM(OpenstackVM openstackVM) {
		openstackVMRepository.save(openstackVM);
	}

	/**
	 * This is the same repository save as saveOpenstackVM, but it returns what save answers; for a
	 * detached row that can be a different instance from the argument.
	 */
	@Override
	public OpenstackVM updateOpenstackVM(OpenstackVM openstackVM) {
		return openstackVMRepository.save(openstackVM);
	}

	@Override
	public List<OpenstackVM> findByVcInstanceidAndVcMorefAndOsUuid(String vcInstanceid, String vcMoref,
			String osUuid) {
		return openstackVMRepository.findByVcInstanceidAndVcMorefAndOsUuid(vcInstanceid, vcMoref, osUuid);
	}
}
