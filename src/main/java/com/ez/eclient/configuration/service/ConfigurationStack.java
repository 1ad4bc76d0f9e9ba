/*
 * A configuration built from named scopes, where each scope can also be read or edited on its own.
 */
package com.ez.eclient.configuration.service;

import com.ez.eclient.configuration.Configuration;
import com.ez.eclient.configuration.MutableConfiguration;

public interface ConfigurationStack extends Configuration {

	Configuration getConfiguration(String scope);

	MutableConfiguration getMutableConfiguration(String scope);
}
