/*
 * Holds the bodies of the status-aware read handlers and the exception handler for
 * EndpointController as static methods that take the controller as their first argument. Each
 * ajc$interMethod method does the work using the controller's endpointService and logger, while
 * its ajc$interMethodDispatch1 twin only calls the matching public method on the controller, which
 * forwards back to the ajc$interMethod body. A single instance is made in the static initializer,
 * and aspectOf and hasAspect report whether that succeeded.
 */
package org.os.vmw.plugin.backend.controller;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.internal.lang.annotation.ajcPrivileged;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.os.vmw.plugin.backend.model.Endpoint;
import org.os.vmw.plugin.backend.model.EndpointEx;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Aspect
@ajcPrivileged
public class EndpointController_Custom_Controller_Json {

	/**
	 * Holds whatever ajc$postClinit threw, so aspectOf can attach it to the
	 * NoAspectBoundException; stays null when creation succeeded.
	 */
	private static Throwable ajc$initFailureCause;
	public static EndpointController_Custom_Controller_Json ajc$perSingletonInstance;

	static {
		// Errors are caught rather than rethrown, so class loading still completes and a failure
		// shows up only later as a null instance.
		try {
			ajc$postClinit();
		} catch (Throwable e) {
			ajc$initFailureCause = e;
		}
	}

	EndpointController_Custom_Controller_Json() {
	}

	@RequestMapping(value = "/{id}/withstatus", method = RequestMethod.GET, headers = { "Accept=application/json" })
	@ResponseBody
	public static ResponseEntity<String> ajc$interMethod$org_os_vmw_plugin_backend_controller_EndpointController_Custom_Controller_Json$org_os_vmw_plugin_backend_controller_EndpointController$showWithStatusJson(EndpointController controller,
			@PathVariable("id") Long id) {
		Endpoint p = controller.endpointService.findEndpoint(id);
		HttpHeaders headers = new HttpHeaders();
		headers.add("Content-Type", "application/json; charset=utf-8");
		// A missing id returns 404 with the JSON content type but no body, and status() is never
		// called.
		if (p == null) {
			return new ResponseEntity<String>(headers, HttpStatus.NOT_FOUND);
		}
		// status() runs at request time, so the response reflects the endpoint's state when it is
		// asked for.
		return new ResponseEntity<String>(new EndpointEx(p,
				p.status()).toJson(), headers, HttpStatus.OK);
	}

	@RequestMapping(value = "/{id}/withstatus", method = RequestMethod.GET, headers = { "Accept=application/json" })
	@ResponseBody
	public static ResponseEntity<String> ajc$interMethodDispatch1$org_os_vmw_plugin_backend_controller_EndpointController_Custom_Controller_Json$org_os_vmw_plugin_backend_controller_EndpointController$showWithStatusJson(EndpointController controller,
			@PathVariable("id") Long id) {
		return controller.showWithStatusJson(id);
	}

	@RequestMapping(value = "/withstatus", method = RequestMethod.GET, headers = { "Accept=application/json" })
	@ResponseBody
	public static ResponseEntity<String> ajc$interMethod$org_os_vmw_plugin_backend_controller_EndpointController_Custom_Controller_Json$org_os_vmw_plugin_backend_controller_EndpointController$listWithStatusJson(EndpointController controller) {
		HttpHeaders headers = new HttpHeaders();
		headers.add("Content-Type", "application/json; charset=utf-8");

		// Calls status() once per endpoint, in the order findAllEndpoints returns them, so
		// response time grows with the number of endpoints; an empty list still returns 200.
		List<Endpoint> result = controller.endpointService.findAllEndpoints();
		List<EndpointEx> results = new ArrayList<EndpointEx>();
		for (Endpoint endpoint : result) {
			results.add(new EndpointEx(endpoint,
					endpoint.status()));
		}
		return new ResponseEntity<String>(EndpointEx.toJsonArray(results),
				headers, HttpStatus.OK);
	}

	@RequestMapping(value = "/withstatus", method = RequestMethod.GET, headers = { "Accept=application/json" })
	@ResponseBody
	public static ResponseEntity<String> ajc$interMethodDispatch1$org_os_vmw_plugin_backend_controller_EndpointController_Custom_Controller_Json$org_os_vmw_plugin_backend_controller_EndpointController$listWithStatusJson(EndpointController controller) {
		return controller.listWithStatusJson();
	}

	@ExceptionHandler(Exception.class)
	@ResponseBody
	public static ResponseEntity<String> ajc$interMethod$org_os_vmw_plugin_backend_controller_EndpointController_Custom_Controller_Json$org_os_vmw_plugin_backend_controller_EndpointController$handleException(EndpointController controller,
			Exception ex) {
		HttpHeaders headers = new HttpHeaders();
		// The content type says JSON but the body is the exception message passed through as is; a
		// null message gives an error response with no body.
		headers.add("Content-Type", "application/json");
		// Logged with the full stack trace through the controller's getter, since the logger field
		// itself is private to the controller.
		EndpointController.ajc$get$logger().error("Exception caught in EndpointController", ex);
		return new ResponseEntity<String>(ex.getMessage(), headers,
				HttpStatus.INTERNAL_SERVER_ERROR);
	}

	@ExceptionHandler(Exception.class)
	@ResponseBody
	public static ResponseEntity<String> ajc$interMethodDispatch1$org_os_vmw_plugin_backend_controller_EndpointController_Custom_Controller_Json$org_os_vmw_plugin_backend_controller_EndpointController$handleException(EndpointController controller,
			Exception ex) {
		return controller.handleException(ex);
	}

	/**
	 * Throws NoAspectBoundException carrying the recorded cause when the static initializer failed
	 * to create the instance.
	 */
	public static EndpointController_Custom_Controller_Json aspectOf() {
		if (ajc$perSingletonInstance == null) {
			throw new NoAspectBoundException("org_os_vmw_plugin_backend_controller_EndpointController_Custom_Controller_Json",
					ajc$initFailureCause);
		}
		return ajc$perSingletonInstance;
	}

	public static boolean hasAspect() {
		return ajc$perSingletonInstance != null;
	}

	private static void ajc$postClinit() {
		ajc$perSingletonInstance = new EndpointController_Custom_Controller_Json();
	}

}
