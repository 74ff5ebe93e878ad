package com.prinerel.bms.gnip;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * GZIPInputStream for a never-ending compressed stream. GZIPInputStream.available() answers 1
 * until the end of the stream, so a reader on top keeps filling its buffer and blocks on the
 * network although whole lines are already decoded. Answering with what the wrapped stream has
 * lets the reader hand out each line as soon as its bytes have arrived.
 */
public class StreamingGZIPInputStream extends GZIPInputStream {

	private final InputStream wrapped;

	public StreamingGZIPInputStream(InputStream is) throws IOException {
		super(is);
		wrapped = is;
	}

	@Override
	public int available() throws IOException {
		return wrapped.available();
	}
}
