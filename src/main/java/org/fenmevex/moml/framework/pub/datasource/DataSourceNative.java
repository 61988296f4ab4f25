/*
 * Native bridge that registers and removes data sources, their managers and their items, all keyed
 * by a path string. Source registration is static, while manager and item calls need an instance.
 */
package org.fenmevex.moml.framework.pub.datasource;

import org.fenmevex.moml.framework.pub.core.DataSourceObject;

public class DataSourceNative {

	/**
	 * Static, unlike the manager and item calls, so a source can be registered before any instance
	 * exists.
	 */
	protected static native void addDataSource(String path, DataSourceObject dsThis,String sourceTag, String type, String idType, String pk, String dataPK);
	protected static native void removeDataSource(String path, String inPK);
	
	protected native void addDataSourceManager(String path, String sourcePK);
	protected native void removeDataSourceManager(String path, String inPK);

	protected native void addDataSourceItem(String path, DataSourceObject dsThis, String refType, String ref, String fieldTag, String field, String value);
	protected native void loadDataSourceItem(String path, DataSourceObject dsThis, String host, String schema, String dataSourcePK);
}
