/*
 * Holds configuration values in a map that comes from read(); subclasses override read() to load
 * from a source and write() to persist. Each create call builds a fresh inner configuration, which
 * loads the map when it is constructed and again on every refresh. Only mutable views pass their
 * map back to write() on close. Paths are single top-level map keys, not nested lookups.
 */
package com.ez.eclient.configuration;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;

public class PojoConfigurationFactory implements ConfigurationFactory {

	final Map values;
	/**
	 * When readOnly is true, createMutable throws ImutableConfigurationException, but create still
	 * works.
	 */
	final boolean readOnly;

	public PojoConfigurationFactory(Map values) {
		this(values, false);
	}

	public PojoConfigurationFactory(Map values, boolean readOnly) {
		this.values = values;
		this.readOnly = readOnly;
	}

	protected Map read() throws IOException {
		return values;
	}

	/**
	 * The base factory persists nothing. Because read() returns the factory's own map, setProperty
	 * on any view edits that shared map directly.
	 */
	protected void write(Map values) throws IOException {
	}

	@Override
	public Configuration create() {
		return new PojoConfiguration(false);
	}

	@Override
	public MutableConfiguration createMutable() {
		if (readOnly)
			throw new ImutableConfigurationException("Read only configuration");
		return new PojoConfiguration(true);
	}

	class PojoConfiguration implements MutableConfiguration {

		final boolean mutable;
		/**
		 * The current map: read and edited in place, and replaced by each refresh.
		 */
		Map root;

		PojoConfiguration(boolean mutable) {
			this.mutable = mutable;
			refresh();
		}

		@Override
		public Map getMapObject(String path) {
			return (Map) getObject(path);
		}

		@Override
		public List getListObject(String path) {
			return (List) getObject(path);
		}

		@Override
		public Object getObject(String path) {
			// The path is one literal key, so a path such as "a.b" is not split into parts.
			return root.get(path);
		}

		@Override
		public Object getRootObject() {
			return root;
		}

		@Override
		public void refresh() {
			try {
				root = read();
			} catch (IOException ex) {
				// IOException is wrapped because the Configuration methods declare no checked
				// exceptions.
				throw new UncheckedIOException(ex);
			}
		}

		@Override
		public void setProperty(String path, Object value) {
			root.put(path, value);
		}

		@Override
		public void close() {
			try {
				// Read-only views never write, even if their map was changed through
				// getRootObject.
				if (mutable)
					write(root);
			} catch (IOException ex) {
				throw new UncheckedIOException(ex);
			}
		}
	}
}
