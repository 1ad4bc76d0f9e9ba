/*
 * Builds an EclipseConfigurationStack from a ConfigurationDescription by choosing local and server
 * configuration factories for its format. Files live under the description's mirror location, or
 * under mirrorLocationDir when the description has none. The three supported formats each build
 * their factories differently, and any other format is rejected before a stack is created.
 */
package com.ez.eclient.configuration.service;

import com.ez.eclient.configuration.ConfigurationFactory;
import com.ez.eclient.configuration.FileReaderFactory;
import com.ez.eclient.configuration.FileWriterFactory;
import com.ez.eclient.configuration.JsonConfigurationFactory;
import com.ez.eclient.configuration.PojoConfigurationFactory;
import com.ez.eclient.configuration.PropertiesConfigurationFactory;
import com.ez.eclient.configuration.ReaderFactory;
import com.ez.eclient.configuration.SuperConfigurationFactory;
import com.ez.eclient.configuration.WriterFactory;
import com.ez.eclient.configuration.synchro.service.ConfigurationDescription;
import com.ez.eclient.configuration.synchro.service.ConfigurationFormat;

import java.io.File;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EclipseConfigurationStackFactory {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n\ufffd\ufffd Copyright Example Corp. 2003, 2018.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static Logger logger = LoggerFactory.getLogger(EclipseConfigurationStackFactory.class);

	public static EclipseConfigurationStack create(
			String mirrorLocationDir, 
			ConfigurationDescription d, 
			ConfigurationInterceptorFactory interceptorFactory
	) {
		String location = d.getMirrorLocation();
		ConfigurationFactory localFactory = null;
		ConfigurationFactory serverFactory = null;
		// A null mirror location falls back to the caller's directory, and that fallback is logged
		// at debug level.
		if (location == null) {
			location = mirrorLocationDir;
			logger.debug(String.format("%s: mirror location not set, fallback to default.", d.getUniqueId()) );
		}
		// Directory format treats "<id>.prefs" as a folder: with location "/m" and id "abc", rpath
		// is "/m/abc.prefs" and rfile is "/m/abc.prefs/abc.json", while lfile is "abc.json" inside
		// the local file path.
		if (d.getFormat().equals(ConfigurationFormat.Directory)) {
			final String rpath = new File(location, d.getUniqueId()+".prefs").getAbsolutePath();
			final String rfile = new File(rpath, d.getUniqueId() +".json").getAbsolutePath();
			final String lpath = d.getLocalFile();
			final String lfile = new File(lpath, d.getUniqueId()+".json").getAbsolutePath();
			// The server JSON factory gets a null writer factory, and a pojo factory adds
			// "ez.meta.directory_path" pointing at the mirror folder.
			serverFactory = new SuperConfigurationFactory(
					// json factory
					new JsonConfigurationFactory(
							new FileReaderFactory(new File(rfile)),
							null
					),
					// pojo with mirror conf file location
					new PojoConfigurationFactory(
							new HashMap<String, String>() {{
								put("ez.meta.directory_path", rpath);
							}},
							true
					)
			);
			// The local JSON factory reads and writes the same file, and its pojo factory records
			// the local folder path.
			localFactory = new SuperConfigurationFactory(
					// json factory
					new JsonConfigurationFactory(
							new FileReaderFactory(new File(lfile)),
							new FileWriterFactory(new File(lfile))
					),
					// pojo with local conf file location
					new PojoConfigurationFactory(
							new HashMap<String, String>() {{
								put("ez.meta.directory_path", lpath);
							}}
					)					
			);
		}
		else if (d.getFormat().equals(ConfigurationFormat.Json)) {
			String uniqueId = d.getUniqueId();
			File file = new File(location, uniqueId+".prefs");
			
			ReaderFactory serverReaderFactory = new FileReaderFactory( file );
			WriterFactory serverWriterFactory = null;
			serverFactory = new JsonConfigurationFactory(serverReaderFactory, serverWriterFactory);
			
			ReaderFactory localReaderFactory =  new FileReaderFactory( new File(d.getLocalFile()) );
			WriterFactory localWriterFactory = new FileWriterFactory( new File(d.getLocalFile()) );
			localFactory =  new JsonConfigurationFactory(localReaderFactory, localWriterFactory);
		}
		else if( d.getFormat().equals(ConfigurationFormat.EnhancedProperties)) {
			String uniqueId = d.getUniqueId();
			File file = new File(location, uniqueId+".prefs");
			
			ReaderFactory serverReaderFactory = new FileReaderFactory( file );
			WriterFactory serverWriterFactory = null;
			serverFactory = new PropertiesConfigurationFactory(serverReaderFactory, serverWriterFactory);
			
			ReaderFactory localReaderFactory =  new FileReaderFactory( file );
			WriterFactory localWriterFactory = null;
			localFactory =  new PropertiesConfigurationFactory(localReaderFactory, localWriterFactory);
		} else
			 throw new IllegalArgumentException("Format not supported: "+d.getFormat());
		
		return new EclipseConfigurationStack(d.getUniqueId(), localFactory, serverFactory, interceptorFactory);
	}	
}
