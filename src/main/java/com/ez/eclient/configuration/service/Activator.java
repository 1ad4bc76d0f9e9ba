/*
 * Bundle activator that calls ConfigurationService.getDefault() when the bundle starts and does
 * nothing when it stops.
 */
package com.ez.eclient.configuration.service;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n\ufffd\ufffd Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	@Override
	public void start(BundleContext context) throws Exception {
		// The returned value is discarded, so the call is made only for its effect at bundle
		// start.
		ConfigurationService.getDefault();
	}

	@Override
	public void stop(BundleContext context) throws Exception {
	}

}
