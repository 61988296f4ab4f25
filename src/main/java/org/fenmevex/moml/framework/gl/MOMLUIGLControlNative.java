/*
 * Bridges a UIGLControl to a native GL control that is addressed by an int handle. attach must
 * come first: it stores the target and gets the handle from the target's model. init, render,
 * touch, setTexture and callFunction then forward to native code with that handle, and init also
 * returns early while no target is attached.
 */
package org.fenmevex.moml.framework.gl;

import java.util.ArrayList;
import java.util.List;

import org.fenmevex.moml.framework.model.GLControlModel;
import org.fenmevex.moml.framework.pub.core.StringResult;
import org.fenmevex.moml.framework.pub.ui.UIGLControl;

public class MOMLUIGLControlNative {
	private static String TAG = "MOMLUIGLControlNative";
	
	/**
	 * Stays 0 until attach gets a non-null target; a null target leaves both this and target
	 * unchanged.
	 */
	private int handle;
	public UIGLControl target;

	static {
		System.loadLibrary("jni-moml-gl");
	}

	private native int nativeCreate(GLControlModel grid);
	private native void nativeInit(int handle, GLControlModel grid, int w, int h);

	private native boolean nativeCallObjectFunction(int handle, String name, Object[] ret, Object[] args);
	
	private native void nativeRender(int handle);
	
	private native void nativeSetTexture(int handle, int[] texture);
	
	private native void nativeOnTouchEvent(int handle, String action, int x,
			int y);

	public void render() {
		nativeRender(handle);
	}

	public void init(int w, int h) {
		if(target == null){
			return;
		}
		
		nativeInit(handle, target.model, w, h);		
	}

	public void touch(String action, int x, int y) {
		nativeOnTouchEvent(handle, action, x, y);
	}

	public void attach(UIGLControl target) {
		if(target == null){
			return;
		}
		
		this.target = target;
		handle = nativeCreate(this.target.model);
	}

	public void setTexture(int[] texture) {
		nativeSetTexture(handle, texture);
	}
	
	public boolean callFunction(String name, StringResult ret, Object[] args){
		// Wrapping ret.value in a one-element array lets native code replace it, since the native
		// call's return value is used for success.
		Object[] retParameter = new Object[] { ret.value };
		List<String> argAsString = new ArrayList<String>();
		for (int i = 0; i < args.length; i++) {
			// Each argument is passed as its toString text, so a null element throws
			// NullPointerException before any native call.
			argAsString.add(args[i].toString());
		}
		
		boolean isOK = false;
		isOK = nativeCallObjectFunction(handle, name, retParameter, argAsString.toArray());
		if (isOK) {
			// The output is copied back only on success, so a failed call leaves ret.value as it
			// was.
			ret.value = (String) retParameter[0];
		}
		
		return isOK;
	}

}
