/*
 * Exercises the layered local and server configuration stack end to end inside a temporary folder.
 * Each test writes a mirror file and sometimes a local file, builds a stack through
 * EclipseConfigurationStackFactory, and then checks merged reads, single-scope reads, writes,
 * refresh and interceptors. The merge rule checked here is that server values win unless the local
 * layer sets ez.meta.overwrite and the server does not set ez.meta.allow_overwrite to false.
 */
package com.ez.eclient.configuration.service;

import static org.junit.Assert.*;

import com.ez.eclient.configuration.Configuration;
import com.ez.eclient.configuration.ConfigurationAdapter;
import com.ez.eclient.configuration.ImutableConfigurationException;
import com.ez.eclient.configuration.MutableConfiguration;
import com.ez.eclient.configuration.PojoConfigurationFactory;
import com.ez.eclient.configuration.synchro.service.ConfigurationDescription;
import com.ez.eclient.configuration.synchro.service.ConfigurationFormat;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigurationStackTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * These are set by json() so that tests can rewrite the mirror and local files after the stack
	 * exists.
	 */
	File mirror, local;

	/**
	 * Builds a JSON stack with id app. The server text goes to mirror/app.prefs, and the local
	 * text, when not null, goes to local.json. The description has no mirror location, so the
	 * mirror folder is passed to the factory directly.
	 */
	EclipseConfigurationStack json(String server, String local, ConfigurationInterceptorFactory interceptors) throws Exception {
		mirror = tmp.newFolder("mirror");
		this.local = new File(tmp.getRoot(), "local.json");
		write(new File(mirror, "app.prefs"), server);
		if (local != null)
			write(this.local, local);
		ConfigurationDescription d = new ConfigurationDescription("app", ConfigurationFormat.Json, null, this.local.getPath());
		return EclipseConfigurationStackFactory.create(mirror.getPath(), d, interceptors);
	}

	static void write(File f, String text) throws Exception {
		// Parent folders are created so that nested paths such as dir.prefs/dir.json can be
		// written.
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), text);
	}

	@Test
	public void readsServerValuesOnTopUnlessLocalMayOverwrite() throws Exception {
		// The local layer sets a to local, but without the overwrite flag the server value wins.
		EclipseConfigurationStack s = json("{\"a\":\"server\",\"m\":{\"k\":\"v\"},\"l\":[\"x\"]}", "{\"a\":\"local\"}", null);
		assertEquals("server", s.getObject("a"));
		assertEquals("v", s.getMapObject("m").get("k"));
		assertEquals(List.of("x"), s.getListObject("l"));
		assertEquals("server", ((Map) s.getRootObject()).get("a"));
		// An absent key reads as null instead of throwing.
		assertNull(s.getObject("missing"));
		write(local, "{\"a\":\"local\",\"ez.meta.overwrite\":true}");
		// After close, the stack reflects the rewritten local file, whose overwrite flag now lets
		// the local value win.
		s.close();
		assertEquals("local", s.getObject("a"));
		// The server now forbids overwriting, and after the next close that takes precedence over
		// the local flag.
		write(new File(mirror, "app.prefs"), "{\"a\":\"server\",\"ez.meta.allow_overwrite\":false}");
		s.close();
		assertEquals("server", s.getObject("a"));
	}

	@Test
	public void readsOneScope() throws Exception {
		EclipseConfigurationStack s = json("{\"a\":\"server\"}", "{\"a\":\"local\"}", null);
		// A scope name selects a single layer and bypasses the merge.
		assertEquals("local", s.getConfiguration("local").getObject("a"));
		assertEquals("server", s.getConfiguration("server").getObject("a"));
		// A null scope is rejected instead of being treated as the merged view.
		assertThrows(IllegalArgumentException.class, () -> s.getConfiguration(null));
	}

	@Test
	public void writesLocalFileAndRefreshes() throws Exception {
		// No local file is written, so the local layer starts empty and the server value shows
		// through.
		EclipseConfigurationStack s = json("{\"a\":\"server\"}", null, null);
		assertEquals("server", s.getObject("a"));
		MutableConfiguration m = s.getMutableConfiguration("local");
		m.setProperty("a", "mine");
		// Without this flag, the new local value would stay hidden behind the server value.
		m.setProperty("ez.meta.overwrite", true);
		// Closing the mutable layer persists it to local.json, and the stack shows the new value
		// without an explicit refresh.
		m.close();
		assertTrue(Files.readString(local.toPath()).contains("\"a\":\"mine\""));
		assertEquals("mine", s.getObject("a"));
		// The server layer never hands out a mutable view.
		assertThrows(ImutableConfigurationException.class, () -> s.getMutableConfiguration("server"));
	}

	@Test
	public void refreshReadsChangedFilesAndForbidsOverwrite() throws Exception {
		EclipseConfigurationStack s = json("{\"a\":\"server\"}", "{\"a\":\"local\",\"ez.meta.overwrite\":true}", null);
		assertEquals("local", s.getObject("a"));
		write(new File(mirror, "app.prefs"), "{\"a\":\"new\",\"ez.meta.allow_overwrite\":false}");
		s.refresh();
		assertEquals("new", s.getObject("a"));
		// Refresh also rewrites the local file, turning its overwrite flag off once the server
		// forbids overwriting.
		assertTrue(Files.readString(local.toPath()).contains("\"ez.meta.overwrite\":false"));
	}

	@Test
	public void opensDirectoryAndPropertiesFormats() throws Exception {
		// In Directory format, the mirror and local locations are folders, and the server layer
		// file sits at <id>.prefs/<id>.json under the mirror.
		File mirror = tmp.newFolder("mirror"), localDir = new File(tmp.getRoot(), "localdir");
		write(new File(mirror, "dir.prefs/dir.json"), "{\"a\":\"server\"}");
		EclipseConfigurationStack s = EclipseConfigurationStackFactory.create(null,
				new ConfigurationDescription("dir", ConfigurationFormat.Directory, mirror.getPath(), localDir.getPath()), null);
		assertEquals("server", s.getObject("a"));
		// Directory layers expose their folder under ez.meta.directory_path: an absolute path for
		// the server, and the path as given for local.
		assertEquals(new File(mirror, "dir.prefs").getAbsolutePath(), s.getObject("ez.meta.directory_path"));
		assertEquals(localDir.getPath(), s.getConfiguration("local").getObject("ez.meta.directory_path"));
		MutableConfiguration m = s.getMutableConfiguration("local");
		m.setProperty("a", "mine");
		m.close();
		// Writing the local layer creates the missing folder along with its <id>.json file.
		assertTrue(new File(localDir, "dir.json").exists());
		assertEquals("mine", s.getConfiguration("local").getObject("a"));

		// The EnhancedProperties layer is read from <id>.prefs in the mirror root, and no local
		// location is configured.
		write(new File(mirror, "props.prefs"), "a=server\nez.meta.overwrite=true\n");
		s = EclipseConfigurationStackFactory.create(mirror.getPath(),
				new ConfigurationDescription("props", ConfigurationFormat.EnhancedProperties, null, null), null);
		assertEquals("server", s.getObject("a"));
		// Even with no local location, a local scope is returned, and it is the same object the
		// stack holds in current.
		assertSame(s.getConfiguration("local"), s.current);
	}

	@Test
	public void interceptorsWrapEachLayer() throws Exception {
		List<String> seen = new ArrayList<>();
		// Every layer is wrapped, so the merged read returns the wrapped server value prefixed
		// with its scope.
		EclipseConfigurationStack s = json("{\"a\":\"server\"}", "{}", (scope, id, c) -> {
			seen.add(scope + ":" + id);
			return new ConfigurationAdapter(c) {
				@Override
				public Object getObject(String path) {
					return scope + ":" + c.getObject(path);
				}
			};
		});
		assertEquals("server:server", s.getObject("a"));
		// The local layer is wrapped before the server layer, and both receive the description's
		// id, app.
		assertEquals(List.of("local:app", "server:app"), seen);
	}

	@Test
	public void singletonStackIsReadOnlyUnderItsScope() {
		// The factory is read-only, so the single layer refuses mutation.
		Configuration c = new PojoConfigurationFactory(Map.of("a", "b"), true).create();
		SingletonConfigurationStack s = new SingletonConfigurationStack("server", c);
		assertEquals("b", s.getObject("a"));
		assertSame(c, s.getConfiguration("server"));
		// Any scope other than the one given reads as null.
		assertNull(s.getConfiguration("local"));
		assertThrows(ImutableConfigurationException.class, () -> s.getMutableConfiguration("server"));
	}

	@Test
	public void activatorStartsTheService() throws Exception {
		// A null context is enough for start here.
		new Activator().start(null);
		assertNotNull(ConfigurationService.getDefault());
	}
}
