/*
 * Backs the in-memory configuration with Java properties text. Each load fills a Properties table
 * from the reader, and closing a mutable view stores the map back through the writer.
 */
package com.ez.eclient.configuration;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Map;
import java.util.Properties;

public class PropertiesConfigurationFactory extends PojoConfigurationFactory {

	final ReaderFactory readerFactory;
	final WriterFactory writerFactory;

	public PropertiesConfigurationFactory(ReaderFactory readerFactory, WriterFactory writerFactory) {
		super(null);
		this.readerFactory = readerFactory;
		this.writerFactory = writerFactory;
	}

	@Override
	protected Map read() throws IOException {
		Properties p = new Properties();
		try (Reader r = readerFactory.create()) {
			p.load(r);
		}
		// Properties is itself a Map, so it becomes the root directly, and every value read back
		// is a String.
		return p;
	}

	@Override
	protected void write(Map values) throws IOException {
		if (writerFactory != null)
			try (Writer w = writerFactory.create()) {
				Properties p = new Properties();
				// Each value is stringified, so true is stored as "true". Each key must be a
				// String, or the cast throws ClassCastException.
				values.forEach((k, v) -> p.setProperty((String) k, String.valueOf(v)));
				p.store(w, null);
			}
	}
}
