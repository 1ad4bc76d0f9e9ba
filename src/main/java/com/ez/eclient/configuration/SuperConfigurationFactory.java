/*
 * Layers several factories: reading merges all of their roots into one map, while mutation is
 * delegated entirely to the first factory.
 */
package com.ez.eclient.configuration;

import java.util.HashMap;
import java.util.Map;

public class SuperConfigurationFactory extends PojoConfigurationFactory {

	final ConfigurationFactory[] factories;

	public SuperConfigurationFactory(ConfigurationFactory... factories) {
		super(null);
		this.factories = factories;
	}

	@Override
	protected Map read() {
		Map values = new HashMap();
		// The loop copies from last to first, so earlier factories overwrite later ones. For
		// example, with factories A then B both holding key k, A's value wins.
		for (int i = factories.length - 1; i >= 0; i--)
			values.putAll((Map) factories[i].create().getRootObject());
		return values;
	}

	@Override
	public MutableConfiguration createMutable() {
		return factories[0].createMutable();
	}
}
