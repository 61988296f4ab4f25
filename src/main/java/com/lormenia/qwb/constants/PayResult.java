/*
 * Four outcomes, carried in the broadcast so a receiver can tell a cancel apart from a failure or
 * a timeout.
 */
package com.lormenia.qwb.constants;

/**
 * Outcome of a payment, sent in the "payType" extra of the pay-result broadcast.
 */
public enum PayResult {
	SUCCESS, FAILURE, TIMEOUT, CANCEL
}
