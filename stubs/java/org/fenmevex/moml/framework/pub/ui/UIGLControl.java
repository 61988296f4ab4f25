// Stand-in (type only) for the MOML framework's GL control: holds the model handed to native code.
package org.fenmevex.moml.framework.pub.ui;

import org.fenmevex.moml.framework.model.GLControlModel;

public class UIGLControl {

	public GLControlModel model;
}
