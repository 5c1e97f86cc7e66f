/*
 * Stand-in transport, not a VMware protocol: the stand-in client classes send each call as a Java
 * serialized {method name, parameter type names, arguments} in an HTTP(S) POST, and the stand-in
 * servers answer a serialized {ok, result or exception}. A Set-Cookie answered by the server is kept
 * in the caller's header map and sent back as Cookie, so a client keeps the session it was given.
 */
package org.os.vmw.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class Rpc {

	private static final ThreadLocal<HttpExchange> EXCHANGE = new ThreadLocal<>();

	private Rpc() {
	}

	/**
	 * Calls method on the server at url. sslFactory may be null (the process default is used).
	 * headers are sent as request headers; a session cookie the server sets is stored there.
	 */
	public static Object call(String url, SSLSocketFactory sslFactory, Map<String, String> headers, Method method,
			Object[] args) throws Throwable {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (sslFactory != null && conn instanceof HttpsURLConnection) {
			((HttpsURLConnection) conn).setSSLSocketFactory(sslFactory);
		}
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-java-serialized-object");
		if (headers != null) {
			for (Map.Entry<String, String> h : headers.entrySet()) {
				conn.setRequestProperty(h.getKey(), h.getValue());
			}
		}
		Class<?>[] types = method.getParameterTypes();
		String[] typeNames = new String[types.length];
		for (int i = 0; i < types.length; i++) {
			typeNames[i] = types[i].getName();
		}
		try (OutputStream out = conn.getOutputStream()) {
			out.write(serialize(new Object[] { method.getName(), typeNames, args == null ? new Object[0] : args }));
		}
		conn.getResponseCode();
		String cookie = conn.getHeaderField("Set-Cookie");
		if (cookie != null && headers != null) {
			headers.put("Cookie", cookie.split(";")[0]);
		}
		Object[] answer;
		try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
			answer = (Object[]) new ObjectInputStream(in).readObject();
		}
		if (Boolean.TRUE.equals(answer[0])) {
			return answer[1];
		}
		Throwable t = (Throwable) answer[1];
		t.fillInStackTrace();
		throw t;
	}

	/** Serves the calls of one kind of client by invoking the same public method on target. */
	public static HttpHandler handler(final Object target) {
		return new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Object[] answer;
				EXCHANGE.set(exchange);
				try {
					Object[] request = (Object[]) new ObjectInputStream(exchange.getRequestBody()).readObject();
					String[] typeNames = (String[]) request[1];
					Class<?>[] types = new Class<?>[typeNames.length];
					for (int i = 0; i < types.length; i++) {
						types[i] = typeFor(typeNames[i]);
					}
					Method m = target.getClass().getMethod((String) request[0], types);
					answer = new Object[] { true, m.invoke(target, (Object[]) request[2]) };
				} catch (InvocationTargetException e) {
					answer = new Object[] { false, e.getCause() };
				} catch (Exception e) {
					answer = new Object[] { false, new RuntimeException(e.toString()) };
				} finally {
					EXCHANGE.remove();
				}
				byte[] body = serialize(answer);
				exchange.getResponseHeaders().set("Content-Type", "application/x-java-serialized-object");
				exchange.sendResponseHeaders(Boolean.TRUE.equals(answer[0]) ? 200 : 500, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
		};
	}

	/** A socket factory that trusts exactly the certificates of trust. */
	public static SSLSocketFactory trusting(KeyStore trust) throws GeneralSecurityException {
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trust);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(null, tmf.getTrustManagers(), null);
		return ctx.getSocketFactory();
	}

	/** A request header of the call being served (for the server objects), or null. */
	public static String requestHeader(String name) {
		HttpExchange exchange = EXCHANGE.get();
		return exchange == null ? null : exchange.getRequestHeaders().getFirst(name);
	}

	/** Sets a response header of the call being served. */
	public static void setResponseHeader(String name, String value) {
		HttpExchange exchange = EXCHANGE.get();
		if (exchange != null) {
			exchange.getResponseHeaders().set(name, value);
		}
	}

	private static Class<?> typeFor(String name) throws ClassNotFoundException {
		switch (name) {
		case "boolean": return boolean.class;
		case "int": return int.class;
		case "long": return long.class;
		case "double": return double.class;
		default: return Class.forName(name);
		}
	}

	/**
	 * Objects of the caller's own subclasses of stand-in classes (such as builders that extend a
	 * spec) are sent as their nearest com.vmware or java superclass, which the server knows.
	 */
	private static byte[] serialize(Object value) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes) {
			{
				enableReplaceObject(true);
			}

			@Override
			protected Object replaceObject(Object obj) throws IOException {
				Class<?> known = obj.getClass();
				while (!known.getName().startsWith("com.vmware.") && !known.getName().startsWith("java")
						&& !known.isArray() && known.getSuperclass() != null) {
					known = known.getSuperclass();
				}
				if (known == obj.getClass() || !known.getName().startsWith("com.vmware.")) {
					return obj;
				}
				try {
					Object copy = known.getDeclaredConstructor().newInstance();
					for (Class<?> c = known; c != Object.class; c = c.getSuperclass()) {
						for (Field f : c.getDeclaredFields()) {
							if (!Modifier.isStatic(f.getModifiers())) {
								f.setAccessible(true);
								f.set(copy, f.get(obj));
							}
						}
					}
					return copy;
				} catch (ReflectiveOperationException e) {
					throw new IOException(e);
				}
			}
		}) {
			out.writeObject(value);
		}
		return bytes.toByteArray();
	}
}
