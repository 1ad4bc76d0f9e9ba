/*
 * Supplies a new Reader on each call. The caller closes it, as the factories here do with
 * try-with-resources.
 */
package com.ez.eclient.configuration;

import java.io.IOException;
import java.io.Reader;

public interface ReaderFactory {

	Reader create() throws IOException;
}
