/*
 * A configuration that also accepts values, stored under a path by setProperty.
 */
package com.ez.eclient.configuration;

public interface MutableConfiguration extends Configuration {

	void setProperty(String path, Object value);
}
