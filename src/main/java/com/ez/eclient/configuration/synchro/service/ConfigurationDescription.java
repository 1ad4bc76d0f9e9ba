/*
 * Describes one synchronized configuration: its unique id, its storage format, and where its
 * mirrored and local copies live.
 */
package com.ez.eclient.configuration.synchro.service;

public class ConfigurationDescription {

	final String uniqueId;
	final ConfigurationFormat format;
	final String mirrorLocation;
	final String localFile;

	/**
	 * No argument is checked, and the tests pass null for the mirror or local location.
	 */
	public ConfigurationDescription(String uniqueId, ConfigurationFormat format, String mirrorLocation, String localFile) {
		this.uniqueId = uniqueId;
		this.format = format;
		this.mirrorLocation = mirrorLocation;
		this.localFile = localFile;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public ConfigurationFormat getFormat() {
		return format;
	}

	public String getMirrorLocation() {
		return mirrorLocation;
	}

	public String getLocalFile() {
		return localFile;
	}
}
