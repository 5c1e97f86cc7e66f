/*
 * Stand-in for the vim25 client's VimService. Its port sends each VimPortType call through the
 * stand-in transport (org.os.vmw.stubs.Rpc) to the URL of the request context's endpoint address,
 * keeping the server's session cookie when session maintenance is on. A managed object the server
 * no longer has comes back as the SOAPFaultException with a ManagedObjectNotFoundFault detail.
 */
package com.vmware.vim25;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.SOAPFault;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.soap.SOAPFaultException;

import org.os.vmw.stubs.Rpc;

public class VimService {

	/** Thrown by the stand-in server for a managed object it does not have; the port converts it. */
	public static class ObjectNotFound extends RuntimeException {

		public ObjectNotFound(String message) {
			super(message);
		}
	}

	public VimPortType getVimPort() {
		final Map<String, Object> context = new ConcurrentHashMap<String, Object>();
		final Map<String, String> headers = new ConcurrentHashMap<String, String>();
		return (VimPortType) Proxy.newProxyInstance(VimService.class.getClassLoader(),
				new Class<?>[] { VimPortType.class, BindingProvider.class }, new InvocationHandler() {

					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						if (method.getDeclaringClass() == Object.class) {
							return method.getName().equals("equals") ? proxy == args[0]
									: method.getName().equals("hashCode") ? System.identityHashCode(proxy)
									: "VimPortType stand-in@" + Integer.toHexString(System.identityHashCode(proxy));
						}
						if (method.getDeclaringClass() == BindingProvider.class) {
							if (method.getName().equals("getRequestContext")) {
								return context;
							}
							throw new UnsupportedOperationException(method.getName());
						}
						try {
							return Rpc.call((String) context.get(BindingProvider.ENDPOINT_ADDRESS_PROPERTY), null,
									Boolean.TRUE.equals(context.get(BindingProvider.SESSION_MAINTAIN_PROPERTY)) ? headers
											: null, method, args);
						} catch (ObjectNotFound e) {
							throw notFoundFault(e.getMessage());
						} catch (Throwable t) {
							for (Class<?> declared : method.getExceptionTypes()) {
								if (declared.isInstance(t)) {
									throw t;
								}
							}
							// As a JAX-WS port does, transport failures surface as WebServiceException.
							throw t instanceof RuntimeException || t instanceof Error ? t : new WebServiceException(t);
						}
					}
				});
	}

	private static SOAPFaultException notFoundFault(String message) {
		try {
			SOAPFault fault = SOAPFactory.newInstance().createFault(message,
					new QName(SOAPConstants.URI_NS_SOAP_1_1_ENVELOPE, "Server"));
			fault.addDetail().addDetailEntry(new QName("urn:vim25", "ManagedObjectNotFoundFault"));
			return new SOAPFaultException(fault);
		} catch (SOAPException e) {
			throw new WebServiceException(e);
		}
	}
}
