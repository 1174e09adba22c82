/*
 * Reads the text of a URL or stream into a String by decoding it with a given charset, or the
 * platform default when that is null. The work passes down a chain of steps: readUrl opens and
 * closes the stream, readStream supplies an in-memory Writer, copyStream adds decoding, copyCount
 * narrows the count, and copyBuffered moves 4096-character chunks.
 */
package me.selsarel.betterfarming.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.Charset;

public class IoUtils {


	public static String readUrl(URL url, Charset encoding) throws IOException {
		// The finally block closes the stream even when reading fails; readStream itself leaves
		// closing to its caller.
		InputStream in = url.openStream();

		try {
			return readStream(in, encoding);
		} finally {
			in.close();
		}
	}

	/**
	 * Writer that appends into a StringBuilder; close and flush do nothing, so it can still be
	 * written to and read after closing.
	 */
	private static class StringBuilderWriter extends Writer implements Serializable {
		private static final long serialVersionUID = -146927496096066153L;
		private final StringBuilder builder;

		public StringBuilderWriter() {
			this.builder = new StringBuilder();
		}

		public StringBuilderWriter(int capacity) {
			this.builder = new StringBuilder(capacity);
		}

		public StringBuilderWriter(StringBuilder builder) {
			// A null builder is replaced with a fresh one.
			this.builder = (builder != null ? builder : new StringBuilder());
		}

		public Writer append(char value) {
			this.builder.append(value);
			return this;
		}

		public Writer append(CharSequence value) {
			this.builder.append(value);
			return this;
		}

		public Writer append(CharSequence value, int start, int end) {
			this.builder.append(value, start, end);
			return this;
		}

		public void close() {
		}

		public void flush() {
		}

		public void write(String value) {
			// A null string or array is ignored rather than raising an error.
			if (value != null) {
				this.builder.append(value);
			}
		}

		public void write(char[] value, int offset, int length)
		{
			if (value != null) {
				this.builder.append(value, offset, length);
			}
		}

		public StringBuilder getBuilder() {
			return this.builder;
		}

		public String toString() {
			return this.builder.toString();
		}
	}

	public static String readStream(InputStream inputStream, Charset encoding) throws IOException {
		StringBuilderWriter sw = new StringBuilderWriter();

		copyStream(inputStream, sw, encoding);
		return sw.toString();
	}

	public static void copyStream(InputStream inputStream, Writer writer, Charset charset) throws IOException {
		// The reader is not closed here; the caller keeps ownership of the stream.
		InputStreamReader reader = new InputStreamReader(inputStream, defaultCharset(charset));

		copyCount(reader, writer);
	}

	public static Charset defaultCharset(Charset charset) {
		return charset == null ? Charset.defaultCharset() : charset;
	}

	public static int copyCount(Reader reader, Writer writer) throws IOException {
		long count = copyLong(reader, writer);

		// A count beyond the int range is reported as -1, even though the copy finished.
		return count > Integer.MAX_VALUE ? -1 : (int)count;
	}

	public static long copyLong(Reader reader, Writer writer) throws IOException {
		char[] buffer = new char[4096];
		return copyBuffered(reader, writer, buffer);
	}

	public static long copyBuffered(Reader reader, Writer writer, char[] buffer) throws IOException {
		long count = 0L;

		int n;

		// The loop ends when read returns -1; the count is in characters, not bytes.
		while (-1 != (n = reader.read(buffer))) {
			writer.write(buffer, 0, n);
			count += n;
		}

		return count;
	}
}
