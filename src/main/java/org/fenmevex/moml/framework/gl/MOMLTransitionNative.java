/*
 * Thin Java face of a native transition: init passes the vs and fs strings, a width and height,
 * and texture and uniform counts to native code, and keeps the returned int handle that render,
 * setProgress and release pass back.
 */
package org.fenmevex.moml.framework.gl;

public class MOMLTransitionNative {

	/**
	 * Zero until init runs, so any call made before init hands native code a 0 handle.
	 */
	private int handle;

	static {
		System.loadLibrary("jni-moml-gl");
	}

	private native int nativeInit(String vs, String fs, int w, int h,
			int noOfTextures, int noOfUniforms);

	private native void nativeRender(int handle);

	public void render() {
		nativeRender(handle);
	}

	private native void nativeCalc(int handle, float progress);

	public void setProgress(float progress) {
		nativeCalc(handle, progress);
	}

	private native void nativeDone(int handle);
	
	public final void init(String vs, String fs, int w, int h,
			int noOfTextures, int noOfUniforms){
		handle = nativeInit(vs, fs, w, h, noOfTextures, noOfUniforms);
	}
	
	public void release(){
		nativeDone(handle);
	}
}
