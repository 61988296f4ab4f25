/*
 * Maps each WalletPageType ordinal to a case number, BALANCE to 1 and REAL_NAME to 2; a constant
 * missing at run time leaves its entry at 0.
 */
package com.lormenia.qwb.activity;

class WalletPageTypeSwitchMap {
	
	static final int[] $SwitchMap$com$lormenia$qwb$activity$WalletPageType;

	static {
		$SwitchMap$com$lormenia$qwb$activity$WalletPageType = new int[WalletPageType.values().length];
		try {
			$SwitchMap$com$lormenia$qwb$activity$WalletPageType[WalletPageType.BALANCE.ordinal()] = 1;
		} catch (NoSuchFieldError e1) {
			;
		}
		try {
			$SwitchMap$com$lormenia$qwb$activity$WalletPageType[WalletPageType.REAL_NAME.ordinal()] = 2;
		} catch (NoSuchFieldError e1) {
			;
		}
	}
}
