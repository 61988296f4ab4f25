// Stand-in (type only) for the MOML framework's script owner, which only native code reads.
package org.fenmevex.moml.framework.pub.core;

public interface ScriptOwner {
}
