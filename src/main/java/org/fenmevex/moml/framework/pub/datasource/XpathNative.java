/*
 * Declares one native call that saves the data source at a path under a name.
 */
package org.fenmevex.moml.framework.pub.datasource;

public class XpathNative {
    protected native void xpathSaveDataSource(String path, String name, int mode);
}
