/*
 * Produces configurations, either read-only views or views that accept setProperty.
 */
package com.ez.eclient.configuration;

public interface ConfigurationFactory {

	Configuration create();

	MutableConfiguration createMutable();
}
