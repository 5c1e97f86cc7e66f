/*
 * Part of the OpenStack stand-in (it stands in for the JSON of OpenStack's REST APIs): a minimal
 * JSON reader and writer over Map, List, String, Number (Long or Double), Boolean and null.
 */
package org.os.vmw.stubs.openstack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {

	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	/** Reads one JSON value; IllegalArgumentException if the text is not JSON. */
	static Object parse(String text) {
		Json j = new Json(text);
		try {
			Object v = j.value();
			j.ws();
			if (j.i == text.length()) {
				return v;
			}
		} catch (RuntimeException e) {
			// falls through to the error below
		}
		throw new IllegalArgumentException("Malformed JSON");
	}

	static String write(Object v) {
		StringBuilder b = new StringBuilder();
		write(v, b);
		return b.toString();
	}

	/** A JSON object from alternating keys and values, in that order. */
	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int k = 0; k < kv.length; k += 2) {
			m.put((String) kv[k], kv[k + 1]);
		}
		return m;
	}

	private Object value() {
		ws();
		char c = s.charAt(i);
		if (c == '{') {
			i++;
			Map<String, Object> m = new LinkedHashMap<>();
			if (!skip('}')) {
				do {
					ws();
					String k = string();
					expect(':');
					m.put(k, value());
				} while (skip(','));
				expect('}');
			}
			return m;
		}
		if (c == '[') {
			i++;
			List<Object> l = new ArrayList<>();
			if (!skip(']')) {
				do {
					l.add(value());
				} while (skip(','));
				expect(']');
			}
			return l;
		}
		if (c == '"') {
			return string();
		}
		for (String w : new String[] { "true", "false", "null" }) {
			if (s.startsWith(w, i)) {
				i += w.length();
				return "null".equals(w) ? null : Boolean.valueOf(w);
			}
		}
		int start = i;
		while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
			i++;
		}
		String n = s.substring(start, i);
		// Unlike standard JSON, a leading plus sign or zero (such as +5 or 01) is accepted, and an
		// integer beyond the long range fails as malformed.
		return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : Double.valueOf(n);
	}

	private String string() {
		expect('"');
		StringBuilder b = new StringBuilder();
		for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
			if (c == '\\') {
				c = s.charAt(i++);
				if (c == 'u') {
					c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
					i += 4;
				} else if ("bfnrt".indexOf(c) >= 0) {
					c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
				}
			}
			b.append(c);
		}
		return b.toString();
	}

	private void ws() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
			i++;
		}
	}

	/** Skips white space, then c if it comes next. */
	private boolean skip(char c) {
		ws();
		if (i < s.length() && s.charAt(i) == c) {
			i++;
			return true;
		}
		return false;
	}

	private void expect(char c) {
		if (!skip(c)) {
			throw new IllegalArgumentException("Expected " + c);
		}
	}

	private static void write(Object v, StringBuilder b) {
		String sep = "";
		if (v instanceof Map) {
			b.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				b.append(sep);
				quote(e.getKey().toString(), b);
				b.append(':');
				write(e.getValue(), b);
				sep = ",";
			}
			b.append('}');
		} else if (v instanceof Collection) {
			b.append('[');
			for (Object o : (Collection<?>) v) {
				b.append(sep);
				write(o, b);
				sep = ",";
			}
			b.append(']');
		} else if (v instanceof String) {
			quote((String) v, b);
		} else {
			// Numbers, booleans and null go out by toString, so a Double NaN or Infinity writes
			// text that standard JSON does not allow.
			b.append(v);
		}
	}

	private static void quote(String v, StringBuilder b) {
		b.append('"');
		for (char c : v.toCharArray()) {
			if (c == '"' || c == '\\') {
				b.append('\\').append(c);
			} else if (c < 0x20) {
				b.append(String.format("\\u%04x", (int) c));
			} else {
				b.append(c);
			}
		}
		b.append('"');
	}
}
