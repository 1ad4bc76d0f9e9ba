/*
 * Opens a fresh reader over one file on each call.
 */
package com.ez.eclient.configuration;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.nio.file.Files;

public class FileReaderFactory implements ReaderFactory {

	final File file;

	public FileReaderFactory(File file) {
		this.file = file;
	}

	@Override
	public Reader create() throws IOException {
		// A missing file reads as empty text instead of failing, so a configuration that has not
		// been written yet loads as empty.
		if (!file.exists())
			return new StringReader("");
		return Files.newBufferedReader(file.toPath());
	}
}
