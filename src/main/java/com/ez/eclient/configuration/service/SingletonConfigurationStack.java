/*
 * Presents one configuration, passed to ConfigurationAdapter, as a stack with a single named
 * scope.
 */
package com.ez.eclient.configuration.service;

import com.ez.eclient.configuration.Configuration;
import com.ez.eclient.configuration.ConfigurationAdapter;
import com.ez.eclient.configuration.ImutableConfigurationException;
import com.ez.eclient.configuration.MutableConfiguration;

public class SingletonConfigurationStack extends ConfigurationAdapter implements ConfigurationStack {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n\ufffd\ufffd Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	String scope;
	
	public SingletonConfigurationStack(String scope, Configuration c) {
		super(c);
		this.scope = scope;
	}

	@Override
	public Configuration getConfiguration(String scope) {
		Configuration c = null;
		// Only the exact scope given to the constructor matches; a null or different argument
		// returns null.
		if( this.scope.equals( scope ) )
			c = this.c;
		return c;
	}

	@Override
	public MutableConfiguration getMutableConfiguration(String scope) {
		// Throws for every scope, including the one this stack holds, so nothing can be written
		// through it.
		throw new ImutableConfigurationException("Read-only scope: " + scope);
	}
}
