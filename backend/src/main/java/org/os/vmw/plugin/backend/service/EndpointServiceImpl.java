package org.os.vmw.plugin.backend.service;

import java.util.List;
import java.util.Objects;

import org.os.vmw.plugin.backend.model.Endpoint;
import org.os.vmw.plugin.backend.model.EndpointType;
import org.os.vmw.plugin.backend.repository.EndpointRepository;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class EndpointServiceImpl implements EndpointService {

	@Autowired
	EndpointRepository endpointRepository;

	@Override
	public long countAllEndpoints() {
		return endpointRepository.count();
	}

	@Override
	public void deleteEndpoint(Endpoint endpoint) {
		endpointRepository.delete(endpoint);
	}

	@Override
	public Endpoint findEndpoint(Long id) {
		return endpointRepository.findOne(id);
	}

	@Override
	public List<Endpoint> findAllEndpoints() {
		return endpointRepository.findAll();
	}

	@Override
	public void saveEndpoint(Endpoint endpoint) {
		endpointRepository.save(endpoint);
	}

	/**
	 * The endpoint usually comes from a PUT body: it has the id but no version, so the stored
	 * row's version is taken. Without a clear password the stored password is kept: its bytes
	 * when url and username are unchanged, else re-encrypted with the new url and username.
	 */
	@Override
	public Endpoint updateEndpoint(Endpoint endpoint) {
		Endpoint stored = endpoint.getId() == null ? null : endpointRepository.findOne(endpoint.getId());
		if (stored == null) {
			return null;
		}
		endpoint.setVersion(stored.getVersion());
		if (!endpoint.isLocal()) {
			if (Objects.equals(stored.getUrl(), endpoint.getUrl())
					&& Objects.equals(stored.getUsername(), endpoint.getUsername())) {
				endpoint.setPassword(stored.getPassword());
			} else {
				endpoint.setClearPassword(stored.getTextPassword());
				endpoint.setUrl(endpoint.getUrl());
			}
		}
		return endpointRepository.save(endpoint);
	}

	@Override
	public List<Endpoint> findByType(EndpointType type) {
		return endpointRepository.findByType(type);
	}

	@Override
	public List<Endpoint> findByInstanceid(String instanceid) {
		return endpointRepository.findByInstanceid(instanceid);
	}
}
