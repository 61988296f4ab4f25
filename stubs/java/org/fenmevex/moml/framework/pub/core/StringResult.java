// Stand-in (type only) for the MOML framework's StringResult: a string a call can replace.
package org.fenmevex.moml.framework.pub.core;

public class StringResult {

	public String value;
}
