// Stand-in (type only) for the MOML framework's GL control model, which only native code reads.
package org.fenmevex.moml.framework.model;

public class GLControlModel {
}
