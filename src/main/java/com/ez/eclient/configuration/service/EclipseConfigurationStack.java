/*
 * Layers a local and a server configuration and answers every read from whichever one is on top.
 * Each layer is built lazily from its factory and wrapped by the interceptor factory when one is
 * given. Local goes on top only when its "ez.meta.overwrite" flag is true and the server's
 * "ez.meta.allow_overwrite" flag is not false. Every public method runs under one lock. Closing a
 * mutable local view refreshes the whole stack.
 */
package com.ez.eclient.configuration.service;

import com.ez.eclient.configuration.Configuration;
import com.ez.eclient.configuration.ConfigurationFactory;
import com.ez.eclient.configuration.ImutableConfigurationException;
import com.ez.eclient.configuration.MutableConfiguration;
import com.ez.eclient.configuration.MutableConfigurationAdapter;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EclipseConfigurationStack implements ConfigurationStack {
	
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n\ufffd\ufffd Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private static Logger logger = LoggerFactory.getLogger(EclipseConfigurationStack.class);
	final String configurationUniqueId;
	/**
	 * Null until ensureConfigs builds it; close or a failed refresh sets local and server back to
	 * null so that the next access rebuilds them.
	 */
	Configuration local;
	Configuration server;
	
	/**
	 * current, local and server are read and written only while this lock is held.
	 */
	private final Object guard = new Object();
	
	/**
	 * Always the same object as either local or server, as chosen by resetCurrent.
	 */
	Configuration current;
	
	final ConfigurationFactory localFactory;
	final ConfigurationFactory serverFactory;
	final ConfigurationInterceptorFactory interceptorFactory;
	
	public EclipseConfigurationStack(
			String configurationUniqueId, 
			ConfigurationFactory localFactory,
			ConfigurationFactory serverFactory,
			ConfigurationInterceptorFactory interceptorFactory	) {
		if (configurationUniqueId == null) throw new IllegalArgumentException("configurationUniqueId");
		if (localFactory == null) throw new IllegalArgumentException("localFactory");
		if (serverFactory == null) throw new IllegalArgumentException("serverFactory");		
		this.configurationUniqueId = configurationUniqueId;
		this.localFactory = localFactory;
		this.serverFactory = serverFactory;
		this.interceptorFactory = interceptorFactory;
	}

	@Override
	public Map getMapObject(String path) {
		synchronized(guard) {
			// Builds any missing layer first, so reads also work after close.
			ensureConfigs();
			return current.getMapObject(path);
		}
	}

	@Override
	public List getListObject(String path) {
		synchronized(guard) {
			ensureConfigs();
			return current.getListObject(path);
		}
	}

	@Override
	public Object getObject(String path) {
		synchronized(guard) {
			ensureConfigs();
			return current.getObject(path);
		}
	}

	@Override
	public Object getRootObject() {
		synchronized(guard) {
			ensureConfigs();
			return current.getRootObject();
		}
	}

	@Override
	public void refresh() {
		synchronized(guard) {
			ensureConfigs();
			{
				boolean success = false;
				// The server is refreshed first so that its allow_overwrite flag is current; if
				// that flag now forbids overwrite, the local flag is written false before local
				// reloads.
				try {
					server.refresh();
					Boolean isAllowOverwrite = getProperty(server, "ez.meta.allow_overwrite", true);
					if (!isAllowOverwrite) {
						forceLocalOverwrite(false);
					}
					local.refresh();
					success = true;
				} finally {
					// On any exception both layers are dropped so the next call rebuilds them from
					// the factories, and the exception still propagates.
					if (!success) {
						server = null;
						local  = null;
					}
				}
			}	
			{
				boolean success = false;
				try {
					resetCurrent();
					success = true;
				} finally {
					if (!success) {
						current = null;
					}
				}
			}
		}
	}

	@Override
	public void close() {
		synchronized(guard) {
			// A failure to close is logged and the field is cleared anyway, so one failing layer
			// does not keep the other open.
			if (server != null) {
				try {
					server.close();
				} catch(Exception ex) {
					logger.error("Can't close server configuration.", ex);
				} finally {
					server = null;
				}
			}
			if (local != null) {
				try {
					local.close();
				} catch(Exception ex) {
					logger.error("Can't close local configuration.", ex);
				} finally {
					local = null;
				}
			}
		}
	}

	@Override
	public Configuration getConfiguration(String scope) {
		synchronized(guard) {
			Configuration c = null;
			if( scope == null )
				throw new IllegalArgumentException(scope);
			ensureConfigs();
			// Scopes other than "local" and "server" return null.
			if( scope.equals("local") )
				c = local;
			else if( scope.equals("server") )
				c = server;
			return c;
		}
	}

	@Override
	public MutableConfiguration getMutableConfiguration(String scope) {
		synchronized(guard) {
			final MutableConfiguration c = createMutable(scope);
			// The wrapper's close first runs the adapter's close, then refreshes the stack so that
			// readers see the change.
			return new MutableConfigurationAdapter(c) {
				@Override
				public void close() {
					logger.debug(String.format("Configuration %s saved, refresh.", EclipseConfigurationStack.this.configurationUniqueId));
					super.close();
					EclipseConfigurationStack.this.refresh();
				}
			};
		}
	}
	
	private void ensureConfigs() {
		// Callers hold guard; current is recomputed only when at least one layer was newly built.
		boolean reset = false;
		if (local == null) {
			Configuration c = localFactory.create();
			if (interceptorFactory != null) {
				c = interceptorFactory.create("local", configurationUniqueId, c);
			}
			local = c;
			reset = true;
		}
		if (server == null) {
			Configuration c = serverFactory.create();
			if (interceptorFactory != null) {
				c = interceptorFactory.create("server", configurationUniqueId, c);
			}
			server = c;
			reset = true;
		}
		if (reset) {
			resetCurrent();
		}
	}
	
	private void resetCurrent() {
		Boolean isOverwrite   = getProperty(local, "ez.meta.overwrite", false);
		Boolean allowOverwrite = getProperty(server, "ez.meta.allow_overwrite", true);
		// For example, overwrite true with allow_overwrite "false" puts the server on top; with
		// allow_overwrite absent it defaults to true and local goes on top.
		if (isOverwrite && !allowOverwrite) {
			isOverwrite = false;
			logger.debug(String.format("Configuration %s: overwrite set but not allowed, ignore.", configurationUniqueId));
		}
		if (isOverwrite) {
			logger.debug(String.format("Configuration %s: local values now on top of the stack.", configurationUniqueId));
			current = local;
		} else {
			logger.debug(String.format("Configuration %s: server values now on top of the stack.", configurationUniqueId));
			current = server;
		}	
	}
	
	private MutableConfiguration createMutable(String scope) {
		MutableConfiguration c = null;
		// "server" always throws; an unknown scope yields null.
		if( scope.equals("local") )
			c = localFactory.createMutable();
		else if( scope.equals("server") )
			throw new ImutableConfigurationException("Read only context: "+scope);
		return c;		
	}
	
	private Boolean getProperty(Configuration c, String key, boolean defaultValue) {
		final Object value = c.getObject(key);
		Boolean result = defaultValue;
		// A String goes through Boolean.valueOf, so "TRUE" gives true and "yes" gives false; a
		// value of another type is logged and the default is returned.
		if (value != null) {
			if (value instanceof Boolean) { 
				result = (Boolean)value;
			} else if (value instanceof String) {
				result = Boolean.valueOf((String)value);
			} else {
				logger.error(String.format("Configuration %s: property %s not string nor boolean.", configurationUniqueId, key));
			}
		}
		return result;
	}
	
	private void forceLocalOverwrite(boolean value) {
		// Uses createMutable rather than getMutableConfiguration, so closing the writer does not
		// start a nested refresh.
		MutableConfiguration mc = createMutable("local");
		try {
			mc.setProperty("ez.meta.overwrite", value);
		} finally {
			mc.close();
		}
		
	}
	
}
