/*
 * Backs the in-memory configuration with JSON text. Each load parses the reader's content with
 * Gson into a map, and closing a mutable view serializes that map back through the writer.
 */
package com.ez.eclient.configuration;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

public class JsonConfigurationFactory extends PojoConfigurationFactory {

	final ReaderFactory readerFactory;
	final WriterFactory writerFactory;

	public JsonConfigurationFactory(ReaderFactory readerFactory, WriterFactory writerFactory) {
		// The base map stays null because read() is overridden here and never consults it.
		super(null);
		this.readerFactory = readerFactory;
		this.writerFactory = writerFactory;
	}

	@Override
	protected Map read() throws IOException {
		try (Reader r = readerFactory.create()) {
			Map m = new Gson().fromJson(r, Map.class);
			// Gson yields null for empty input, such as a missing file, so an empty map is used in
			// its place.
			return m == null ? new HashMap() : m;
		}
	}

	@Override
	protected void write(Map values) throws IOException {
		// Without a writer factory, a mutable view can still be opened, but close writes nothing.
		if (writerFactory != null)
			try (Writer w = writerFactory.create()) {
				new Gson().toJson(values, w);
			}
	}
}
