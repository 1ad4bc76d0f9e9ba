/*
 * Lets callers wrap each configuration layer in a decorator, given the layer's scope and unique
 * id.
 */
package com.ez.eclient.configuration.service;

import com.ez.eclient.configuration.Configuration;

public interface ConfigurationInterceptorFactory {

	Configuration create(String scope, String configurationUniqueId, Configuration c);
}
