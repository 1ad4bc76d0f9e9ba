/*
 * A process-wide singleton reached through getDefault. The instance is created when the class
 * loads.
 */
package com.ez.eclient.configuration.service;

public class ConfigurationService {

	private static final ConfigurationService DEFAULT = new ConfigurationService();

	public static ConfigurationService getDefault() {
		return DEFAULT;
	}
}
