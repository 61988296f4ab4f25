// Stand-in (type only) for the MOML framework's data source object, which only native code reads.
package org.fenmevex.moml.framework.pub.core;

public class DataSourceObject {
}
