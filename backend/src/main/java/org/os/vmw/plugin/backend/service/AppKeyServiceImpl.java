/*
 * Manages the stored application key through AppKeyRepository and keeps the store at exactly one
 * key with a random salt. setupAppKey and deleteAll run their bodies through Spring's
 * AnnotationTransactionAspect around advice, handing it a closure that calls a static body method
 * with the service instance. The remaining methods forward to static helpers in
 * AppKeyServiceImpl_Roo_Service, which read the repository from this instance. The static
 * initialiser builds the join-point descriptors once, so the advice has them before any call.
 */
package org.os.vmw.plugin.backend.service;

import java.util.List;
import java.util.UUID;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.os.vmw.plugin.backend.model.AppKey;
import org.os.vmw.plugin.backend.repository.AppKeyRepository;
import org.os.vmw.plugin.backend.security.CredentialStoreCipher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.aspectj.AbstractTransactionAspect;
import org.springframework.transaction.aspectj.AnnotationTransactionAspect;

@Service
@Transactional
public class AppKeyServiceImpl implements AppKeyService {

	
	private static final Logger logger = LoggerFactory.getLogger(AppKeyServiceImpl.class);
	
	@Autowired
	AppKeyRepository appKeyRepository;
	
	private static JoinPoint.StaticPart setupAppKeyJoinPoint;
	private static JoinPoint.StaticPart deleteAllJoinPoint;
	
	static {
		initJoinPoints();
	}
	
	public AppKeyServiceImpl() {
		AppKeyServiceImpl_Roo_Service.ajc$interFieldInit$org_os_vmw_plugin_backend_service_AppKeyServiceImpl_Roo_Service$org_os_vmw_plugin_backend_service_AppKeyServiceImpl$appKeyRepository(this);
	}
	
	@Override
	public void setupAppKey() {
		// Runs the body inside the transaction advice
		AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
		// The closure's run casts args[0] back to the service, so the instance must stay at index
		// 0.
		Object[] args = new Object[] { this };
		// The advice opens a transaction, runs the closure and commits, or rolls back when the
		// body throws a runtime exception.
		aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
				new AjcClosure1(args), setupAppKeyJoinPoint);
	}

	@Override
	public void deleteAll() {
		// Runs the body inside the transaction advice
		AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
		Object[] args = new Object[] { this };
		aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
				new AjcClosure3(args), deleteAllJoinPoint);
	}
	
	static final void setupAppKey_aroundBody0(AppKeyServiceImpl service) {
		
		// Any count other than one wipes the table and saves one fresh key, whether it is zero on
		// a first start or two or more. With a count of 3, the store holds 1 key afterwards. With
		// exactly one key nothing changes, and the existing key and salt are kept. Delete and save
		// run in the single transaction opened in setupAppKey, so a failing save also undoes the
		// delete.
		if (service.appKeyRepository.count()!=1) {
			logger.info("Generating new Key and SALT for the application");
			service.appKeyRepository.deleteAll();
			AppKey appKey = new AppKey();
			appKey.setSecretKey(CredentialStoreCipher.generateSecretKey());
			// The salt is the text form of a random UUID and is new on every regeneration.
			appKey.setSalt(UUID.randomUUID().toString());
			service.appKeyRepository.save(appKey);
		} 
		
	}

	static final void deleteAll_aroundBody2(AppKeyServiceImpl service) {
		service.appKeyRepository.deleteAll();
		
	}

	@Override
	public long countAllAppKeys() {
		return AppKeyServiceImpl_Roo_Service.ajc$interMethod$org_os_vmw_plugin_backend_service_AppKeyServiceImpl_Roo_Service$org_os_vmw_plugin_backend_service_AppKeyServiceImpl$countAllAppKeys(this);
	}

	@Override
	public void deleteAppKey(AppKey appKey) {
		AppKeyServiceImpl_Roo_Service.ajc$interMethod$org_os_vmw_plugin_backend_service_AppKeyServiceImpl_Roo_Service$org_os_vmw_plugin_backend_service_AppKeyServiceImpl$deleteAppKey(this, appKey);
	}

	@Override
	public List<AppKey> findAllAppKeys() {
		return AppKeyServiceImpl_Roo_Service.ajc$interMethod$org_os_vmw_plugin_backend_service_AppKeyServiceImpl_Roo_Service$org_os_vmw_plugin_backend_service_AppKeyServiceImpl$findAllAppKeys(this);
	}

	@Override
	public AppKey findAppKey(Long id) {
		return AppKeyServiceImpl_Roo_Service.ajc$interMethod$org_os_vmw_plugin_backend_service_AppKeyServiceImpl_Roo_Service$org_os_vmw_plugin_backend_service_AppKeyServiceImpl$findAppKey(this, id);
	}

	@Override
	public List<AppKey> findAppKeyEntries(int firstResult, int maxResults) {
		return AppKeyServiceImpl_Roo_Service.ajc$interMethod$org_os_vmw_plugin_backend_service_AppKeyServiceImpl_Roo_Service$org_os_vmw_plugin_backend_service_AppKeyServiceImpl$findAppKeyEntries(this, firstResult, maxResults);
	}

	@Override
	public void saveAppKey(AppKey appKey) {
		AppKeyServiceImpl_Roo_Service.ajc$interMethod$org_os_vmw_plugin_backend_service_AppKeyServiceImpl_Roo_Service$org_os_vmw_plugin_backend_service_AppKeyServiceImpl$saveAppKey(this, appKey);
	}

	@Override
	public AppKey updateAppKey(AppKey appKey) {
		return AppKeyServiceImpl_Roo_Service.ajc$interMethod$org_os_vmw_plugin_backend_service_AppKeyServiceImpl_Roo_Service$org_os_vmw_plugin_backend_service_AppKeyServiceImpl$updateAppKey(this, appKey);
	}

	private static void initJoinPoints() {
		// The descriptors built here are passed to the advice on each call, so they must exist
		// before setupAppKey or deleteAll runs; the static block guarantees this at class load.
		Factory factory = new Factory("AppKeyServiceImpl.java", AppKeyServiceImpl.class);
		setupAppKeyJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setupAppKey", "org.os.vmw.plugin.backend.service.AppKeyServiceImpl", "", "",
						"", "void"), 22);
		deleteAllJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "deleteAll", "org.os.vmw.plugin.backend.service.AppKeyServiceImpl", "", "",
						"", "void"), 34);
	}

	/**
	 * Carries the service instance from setupAppKey into the advice and returns null because the
	 * body is void.
	 */
	public static class AjcClosure1 extends AroundClosure {
		public AjcClosure1(Object[] args) {
			super(args);
		}

		@Override
		public Object run(Object[] args) {
			AppKeyServiceImpl.setupAppKey_aroundBody0((AppKeyServiceImpl) args[0]);
			return null;
		}
	}

	public static class AjcClosure3 extends AroundClosure {
		public AjcClosure3(Object[] args) {
			super(args);
		}

		@Override
		public Object run(Object[] args) {
			AppKeyServiceImpl.deleteAll_aroundBody2((AppKeyServiceImpl) args[0]);
			return null;
		}
	}

}
