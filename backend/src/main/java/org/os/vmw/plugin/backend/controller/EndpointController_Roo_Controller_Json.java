/*
 * Holds the bodies of the CRUD handlers of EndpointController as static methods that take the
 * controller as their first argument, in the form EndpointController_Custom_Controller_Json has.
 * Each answer carries a JSON content type; an exception propagates to the controller's
 * handleException.
 */
package org.os.vmw.plugin.backend.controller;

import org.os.vmw.plugin.backend.model.Endpoint;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.util.UriComponentsBuilder;

public class EndpointController_Roo_Controller_Json {

	/**
	 * Holds no state: every member is static and receives the controller instance as an argument.
	 */
	EndpointController_Roo_Controller_Json() {
	}

	/**
	 * Field initializer of endpointService: it has none, Spring injects the field.
	 */
	public static void ajc$interFieldInit$org_os_vmw_plugin_backend_controller_EndpointController_Roo_Controller_Json$org_os_vmw_plugin_backend_controller_EndpointController$endpointService(EndpointController controller) {
	}

	/**
	 * utf8 is true for the handlers that can return a JSON body (show, list) and false for those
	 * that answer with headers only (create, update, delete).
	 */
	private static HttpHeaders jsonHeaders(boolean utf8) {
		HttpHeaders headers = new HttpHeaders();
		headers.add("Content-Type", utf8 ? "application/json; charset=utf-8" : "application/json");
		return headers;
	}

	public static ResponseEntity<String> ajc$interMethod$org_os_vmw_plugin_backend_controller_EndpointController_Roo_Controller_Json$org_os_vmw_plugin_backend_controller_EndpointController$showJson(EndpointController controller, Long id) {
		Endpoint endpoint = controller.endpointService.findEndpoint(id);
		// Headers are built before the null check, so the 404 carries the same JSON content type
		// as a found result but has no body.
		HttpHeaders headers = jsonHeaders(true);
		if (endpoint == null) {
			return new ResponseEntity<String>(headers, HttpStatus.NOT_FOUND);
		}
		return new ResponseEntity<String>(endpoint.toJson(), headers, HttpStatus.OK);
	}

	public static ResponseEntity<String> ajc$interMethod$org_os_vmw_plugin_backend_controller_EndpointController_Roo_Controller_Json$org_os_vmw_plugin_backend_controller_EndpointController$listJson(EndpointController controller) {
		// There is no paging: every stored endpoint goes into one body, and the status is 200 even
		// when none are stored.
		return new ResponseEntity<String>(Endpoint.toJsonArray(controller.endpointService.findAllEndpoints()),
				jsonHeaders(true), HttpStatus.OK);
	}

	/**
	 * Answers 201 with a Location naming the new id.
	 */
	public static ResponseEntity<String> ajc$interMethod$org_os_vmw_plugin_backend_controller_EndpointController_Roo_Controller_Json$org_os_vmw_plugin_backend_controller_EndpointController$createFromJson(EndpointController controller, String json,
			UriComponentsBuilder builder) {
		// Parsing happens before anything is saved, so malformed JSON throws out of the handler
		// and nothing is stored.
		Endpoint endpoint = Endpoint.fromJsonToEndpoint(json);
		controller.endpointService.saveEndpoint(endpoint);
		HttpHeaders headers = jsonHeaders(false);
		// The id is read after saveEndpoint, so it is the value the save left on the object; e.g.
		// an id of 7 gives the builder's base path followed by /endpoints/7.
		headers.add("Location", builder.path("/endpoints/{id}").buildAndExpand(endpoint.getId()).toUri().toString());
		return new ResponseEntity<String>(headers, HttpStatus.CREATED);
	}

	public static ResponseEntity<String> ajc$interMethod$org_os_vmw_plugin_backend_controller_EndpointController_Roo_Controller_Json$org_os_vmw_plugin_backend_controller_EndpointController$createFromJsonArray(EndpointController controller, String json) {
		// Saves happen one by one in the array's order; unlike createFromJson, the answer carries
		// no Location and no ids.
		for (Endpoint endpoint : Endpoint.fromJsonArrayToEndpoints(json)) {
			controller.endpointService.saveEndpoint(endpoint);
		}
		return new ResponseEntity<String>(jsonHeaders(false), HttpStatus.CREATED);
	}

	/**
	 * The body replaces the stored endpoint with this id; 404 when there is none.
	 */
	public static ResponseEntity<String> ajc$interMethod$org_os_vmw_plugin_backend_controller_EndpointController_Roo_Controller_Json$org_os_vmw_plugin_backend_controller_EndpointController$updateFromJson(EndpointController controller, String json,
			Long id) {
		HttpHeaders headers = jsonHeaders(false);
		Endpoint endpoint = Endpoint.fromJsonToEndpoint(json);
		// The path id overrides any id in the body, so the URL alone decides which stored endpoint
		// is replaced.
		endpoint.setId(id);
		// A null result from updateEndpoint is read as no endpoint with this id; any other result
		// gives 200, and its content is not used.
		if (controller.endpointService.updateEndpoint(endpoint) == null) {
			return new ResponseEntity<String>(headers, HttpStatus.NOT_FOUND);
		}
		return new ResponseEntity<String>(headers, HttpStatus.OK);
	}

	public static ResponseEntity<String> ajc$interMethod$org_os_vmw_plugin_backend_controller_EndpointController_Roo_Controller_Json$org_os_vmw_plugin_backend_controller_EndpointController$deleteFromJson(EndpointController controller, Long id) {
		// The lookup comes first because deleteEndpoint takes the entity, not the id; a missing id
		// gives 404 and makes no delete call.
		Endpoint endpoint = controller.endpointService.findEndpoint(id);
		HttpHeaders headers = jsonHeaders(false);
		if (endpoint == null) {
			return new ResponseEntity<String>(headers, HttpStatus.NOT_FOUND);
		}
		controller.endpointService.deleteEndpoint(endpoint);
		return new ResponseEntity<String>(headers, HttpStatus.OK);
	}
}
