/*
 * An unchecked error, raised when a mutable view is requested from a read-only configuration
 * factory.
 */
package com.ez.eclient.configuration;

public class ImutableConfigurationException extends RuntimeException {

	public ImutableConfigurationException(String message) {
		super(message);
	}
}
