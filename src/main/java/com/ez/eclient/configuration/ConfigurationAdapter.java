/*
 * A decorator base that forwards every Configuration call unchanged to a wrapped instance, so
 * subclasses override only the calls they need to change.
 */
package com.ez.eclient.configuration;

import java.util.List;
import java.util.Map;

public class ConfigurationAdapter implements Configuration {

	/**
	 * The wrapped delegate is protected so that subclasses, such as the mutable adapter, can reach
	 * it and cast it.
	 */
	protected final Configuration c;

	public ConfigurationAdapter(Configuration c) {
		this.c = c;
	}

	@Override
	public Map getMapObject(String path) {
		return c.getMapObject(path);
	}

	@Override
	public List getListObject(String path) {
		return c.getListObject(path);
	}

	@Override
	public Object getObject(String path) {
		return c.getObject(path);
	}

	@Override
	public Object getRootObject() {
		return c.getRootObject();
	}

	@Override
	public void refresh() {
		c.refresh();
	}

	@Override
	public void close() {
		c.close();
	}
}
