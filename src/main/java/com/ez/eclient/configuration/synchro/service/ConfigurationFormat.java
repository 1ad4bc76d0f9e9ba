/*
 * The storage formats a configuration can use: Directory, Json, or EnhancedProperties.
 */
package com.ez.eclient.configuration.synchro.service;

public enum ConfigurationFormat {
	Directory, Json, EnhancedProperties
}
