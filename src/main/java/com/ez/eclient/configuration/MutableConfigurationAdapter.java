/*
 * A forwarding decorator for mutable configurations. The constructor's parameter type guarantees
 * that the cast in setProperty succeeds.
 */
package com.ez.eclient.configuration;

public class MutableConfigurationAdapter extends ConfigurationAdapter implements MutableConfiguration {

	public MutableConfigurationAdapter(MutableConfiguration c) {
		super(c);
	}

	@Override
	public void setProperty(String path, Object value) {
		((MutableConfiguration) c).setProperty(path, value);
	}
}
