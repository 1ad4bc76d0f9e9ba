/*
 * A path-keyed view of a configuration tree that callers can reload with refresh and finish with
 * close.
 */
package com.ez.eclient.configuration;

import java.util.List;
import java.util.Map;

public interface Configuration {

	Map getMapObject(String path);

	List getListObject(String path);

	Object getObject(String path);

	Object getRootObject();

	void refresh();

	void close();
}
