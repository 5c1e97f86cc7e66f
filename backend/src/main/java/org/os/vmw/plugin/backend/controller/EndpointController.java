/*
 * Exposes the stored endpoints as a JSON REST resource under /endpoints, with create, bulk create,
 * read, list, update and delete, plus read and list variants that add each endpoint's status.
 * Every handler is a thin wrapper that passes this controller to a static method on
 * EndpointController_Roo_Controller_Json or EndpointController_Custom_Controller_Json, which does
 * the work through the injected endpointService. Those static methods reach the private logger
 * through the public accessor pair, and any exception a handler throws is routed to
 * handleException.
 */
package org.os.vmw.plugin.backend.controller;

import org.os.vmw.plugin.backend.service.EndpointService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.util.UriComponentsBuilder;

@RequestMapping("/endpoints")
@Controller
public class EndpointController {

	private static Logger logger = LoggerFactory
			.getLogger(EndpointController.class);

	/**
	 * The delegated handlers read this field directly from the controller, so it must be injected
	 * before any request is served.
	 */
	@Autowired
	EndpointService endpointService;

	/**
	 * Runs a field initializer for endpointService defined on
	 * EndpointController_Roo_Controller_Json; Spring's field injection happens after construction
	 * and overwrites whatever it sets.
	 */
	public EndpointController() {
		EndpointController_Roo_Controller_Json.ajc$interFieldInit$org_os_vmw_plugin_backend_controller_EndpointController_Roo_Controller_Json$org_os_vmw_plugin_backend_controller_EndpointController$endpointService(this);
	}

	// Accessors used by the privileged controller aspects
	public static Logger ajc$get$logger() {
		// The logger is private, so the aspect classes reach it only through this getter and the
		// setter below; handleException in the custom aspect depends on it.
		return logger;
	}

	public static void ajc$set$logger(Logger logger) {
		EndpointController.logger = logger;
	}

	/**
	 * Each mapping here requires the request to accept application/json; a POST to /endpoints
	 * creates one endpoint from the raw JSON body, and the UriComponentsBuilder is passed through
	 * unchanged.
	 */
	@RequestMapping(method = RequestMethod.POST, headers = "Accept=application/json")
	public ResponseEntity<String> createFromJson(@RequestBody String json, UriComponentsBuilder builder) {
		return EndpointController_Roo_Controller_Json.ajc$interMethod$org_os_vmw_plugin_backend_controller_EndpointController_Roo_Controller_Json$org_os_vmw_plugin_backend_controller_EndpointController$createFromJson(this,
				json, builder);
	}

	@RequestMapping(value = "/jsonArray", method = RequestMethod.POST, headers = "Accept=application/json")
	public ResponseEntity<String> createFromJsonArray(@RequestBody String json) {
		return EndpointController_Roo_Controller_Json.ajc$interMethod$org_os_vmw_plugin_backend_controller_EndpointController_Roo_Controller_Json$org_os_vmw_plugin_backend_controller_EndpointController$createFromJsonArray(this,
				json);
	}

	@RequestMapping(value = "/{id}", method = RequestMethod.DELETE, headers = "Accept=application/json")
	public ResponseEntity<String> deleteFromJson(@PathVariable("id") Long id) {
		return EndpointController_Roo_Controller_Json.ajc$interMethod$org_os_vmw_plugin_backend_controller_EndpointController_Roo_Controller_Json$org_os_vmw_plugin_backend_controller_EndpointController$deleteFromJson(this,
				id);
	}

	/**
	 * Catches any Exception thrown by this controller's handlers, including the delegated ones,
	 * and returns the response built by the custom aspect.
	 */
	@ExceptionHandler(Exception.class)
	@ResponseBody
	public ResponseEntity<String> handleException(Exception ex) {
		return EndpointController_Custom_Controller_Json.ajc$interMethod$org_os_vmw_plugin_backend_controller_EndpointController_Custom_Controller_Json$org_os_vmw_plugin_backend_controller_EndpointController$handleException(this,
				ex);
	}

	/**
	 * No HTTP method is set, so a GET to /endpoints lands here while a POST still goes to
	 * createFromJson, whose mapping names the method and is therefore more specific.
	 */
	@RequestMapping(headers = "Accept=application/json")
	@ResponseBody
	public ResponseEntity<String> listJson() {
		return EndpointController_Roo_Controller_Json.ajc$interMethod$org_os_vmw_plugin_backend_controller_EndpointController_Roo_Controller_Json$org_os_vmw_plugin_backend_controller_EndpointController$listJson(this);
	}

	/**
	 * GET /endpoints/withstatus matches this literal pattern rather than showJson's /{id} with id
	 * withstatus, because Spring ranks a pattern with no variables ahead of one with a variable.
	 */
	@RequestMapping(value = "/withstatus", method = RequestMethod.GET, headers = "Accept=application/json")
	@ResponseBody
	public ResponseEntity<String> listWithStatusJson() {
		return EndpointController_Custom_Controller_Json.ajc$interMethod$org_os_vmw_plugin_backend_controller_EndpointController_Custom_Controller_Json$org_os_vmw_plugin_backend_controller_EndpointController$listWithStatusJson(this);
	}

	/**
	 * The id is converted to Long before the delegate runs, so a non-numeric id never reaches it.
	 */
	@RequestMapping(value = "/{id}", method = RequestMethod.GET, headers = "Accept=application/json")
	@ResponseBody
	public ResponseEntity<String> showJson(@PathVariable("id") Long id) {
		return EndpointController_Roo_Controller_Json.ajc$interMethod$org_os_vmw_plugin_backend_controller_EndpointController_Roo_Controller_Json$org_os_vmw_plugin_backend_controller_EndpointController$showJson(this,
				id);
	}

	@RequestMapping(value = "/{id}/withstatus", method = RequestMethod.GET, headers = "Accept=application/json")
	@ResponseBody
	public ResponseEntity<String> showWithStatusJson(@PathVariable("id") Long id) {
		return EndpointController_Custom_Controller_Json.ajc$interMethod$org_os_vmw_plugin_backend_controller_EndpointController_Custom_Controller_Json$org_os_vmw_plugin_backend_controller_EndpointController$showWithStatusJson(this,
				id);
	}

	@RequestMapping(value = "/{id}", method = RequestMethod.PUT, headers = "Accept=application/json")
	public ResponseEntity<String> updateFromJson(@RequestBody String json, @PathVariable("id") Long id) {
		return EndpointController_Roo_Controller_Json.ajc$interMethod$org_os_vmw_plugin_backend_controller_EndpointController_Roo_Controller_Json$org_os_vmw_plugin_backend_controller_EndpointController$updateFromJson(this,
				json, id);
	}
}
