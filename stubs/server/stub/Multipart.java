// Part of the stand-in for the app's servers, which can't be had (see StubServer).
package stub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Reads a multipart/form-data body (the upload the dynamic forms send): text parts become parameters, file parts files. */
final class Multipart {

	private Multipart() {
	}

	static void parse(String contentType, byte[] body, Map<String, List<String>> params, Map<String, Object[]> files) {
		String boundary = null;
		for (String p : contentType.split(";")) {
			String t = p.trim();
			if (t.toLowerCase().startsWith("boundary=")) {
				boundary = t.substring(9).replace("\"", "");
			}
		}
		if (boundary == null) {
			return;
		}
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break; // closing delimiter
			}
			start = skipLine(body, start);
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > next) {
				pos = next;
				continue;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int dataEnd = next - 2; // the CRLF before the delimiter
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
			String name = attr(head, "name");
			String fileName = attr(head, "filename");
			if (name != null) {
				if (fileName != null) {
					// the upload sends the file name URL-encoded
					files.put(name, new Object[] { StubServer.Req.decode(fileName), data });
				} else {
					params.computeIfAbsent(name, x -> new ArrayList<String>()).add(new String(data, charset(head)));
				}
			}
			pos = next;
		}
	}

	private static java.nio.charset.Charset charset(String head) {
		String lower = head.toLowerCase();
		int i = lower.indexOf("charset=");
		if (i >= 0) {
			String cs = head.substring(i + 8).split("[\\s;\\r\\n]")[0];
			try {
				return java.nio.charset.Charset.forName(cs);
			} catch (Exception e) {
				return StandardCharsets.UTF_8;
			}
		}
		return StandardCharsets.UTF_8;
	}

	/** The value of name="..." in the part headers (the first one that is not a longer key like filename). */
	private static String attr(String head, String key) {
		int from = 0;
		while (true) {
			int i = head.indexOf(key + "=\"", from);
			if (i < 0) {
				return null;
			}
			char before = i == 0 ? ' ' : head.charAt(i - 1);
			if (before == ' ' || before == ';') {
				int end = head.indexOf('"', i + key.length() + 2);
				return end < 0 ? null : head.substring(i + key.length() + 2, end);
			}
			from = i + 1;
		}
	}

	private static int skipLine(byte[] b, int i) {
		while (i < b.length && b[i] != '\n') {
			i++;
		}
		return i + 1;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = from; i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
