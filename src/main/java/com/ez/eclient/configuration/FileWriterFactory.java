/*
 * Opens a fresh writer over one file on each call, replacing the file's contents.
 */
package com.ez.eclient.configuration;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;

public class FileWriterFactory implements WriterFactory {

	final File file;

	public FileWriterFactory(File file) {
		this.file = file;
	}

	@Override
	public Writer create() throws IOException {
		// Missing parent directories are created first, and the absolute form avoids a null parent
		// when the file is a bare relative name.
		file.getAbsoluteFile().getParentFile().mkdirs();
		return Files.newBufferedWriter(file.toPath());
	}
}
