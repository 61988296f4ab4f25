package org.fenmevex.moml.framework.pub.core;

/**
 * Every member is native, and this class loads no library itself. Calls link only after another
 * class has loaded the library that holds them.
 */
public class MOMLScriptManager {
	/**
	 * @param stringKey 파싱할 문자열
	 * @return 파싱된 결과를 반환한다.
	 */
	public native String parseKey(String stringKey);
	
	public static native int getLocalSymbolTableId();
	
	public static native int createLocalSymbolTable();
	
	public static native int cloneLocalSymbolTable();
	
	/**
	 * LocalSymbolTable을 복구한다.
	 * 
	 * @param saved 복구할 테이블의 id
	 * @param isRemove id에 해당하는 테이블을 지울지 여부
	 */
	public static native int restoreLocalSymbolTable(int saved, boolean isRemove);
	
	public static native int saveFunctionParameters();
	
	public static native void setFunctionParameters(int id);
	
	public static native void restoreFunctionParameters(int id);

	public native String parserResultStr(String resultString, ScriptOwner owner, String name) ;
	public native double parserResultDouble(String resultString, ScriptOwner owner, String name) ;
	public native long parserResultLong(String resultString, ScriptOwner owner, String name) ;	
}
