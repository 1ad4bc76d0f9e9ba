/*
 * Supplies a new Writer on each call. The caller closes it, as the factories here do with
 * try-with-resources.
 */
package com.ez.eclient.configuration;

import java.io.IOException;
import java.io.Writer;

public interface WriterFactory {

	Writer create() throws IOException;
}
