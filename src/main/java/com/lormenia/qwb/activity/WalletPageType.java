/*
 * Names the two wallet pages: the balance page and real-name verification.
 */
package com.lormenia.qwb.activity;

public enum WalletPageType {
	
	BALANCE, 
	/**
	 * 实名认证
	 */
	REAL_NAME

}
