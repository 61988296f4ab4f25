/*
 * Three constants with no fields or methods; each constant's ordinal follows this declaration
 * order.
 */
package com.lormenia.qwb.fragment;

/**
 * Kinds of balance record, each with its own detail layout in BalanceDetailFragment: income from
 * a companion order, a withdrawal to Alipay (or WeChat), a withdrawal to a bank card.
 */
public enum BalanceType {
	In_Mas, Out_Alip, Out_Bank
}
