/*
 * Pins Validator's rules by example, with accepted and rejected phone numbers, passwords and ID
 * card numbers.
 */
package com.lormenia.qwb.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that registration, login and real-name verification check input against. */
@RunWith(RobolectricTestRunner.class)
public class ValidatorTest {

	@Test
	public void phoneNumbersNeedElevenDigitsWithAKnownPrefix() {
		assertTrue(Validator.isPhoneNumber("13800138000"));
		// A leading 0 in front of eleven digits is still accepted.
		assertTrue(Validator.isPhoneNumber("013800138000"));
		assertFalse(Validator.isPhoneNumber("12800138000"));
		assertFalse(Validator.isPhoneNumber("1380013800"));
	}

	@Test
	public void passwordsNeedSixCharactersWithoutSpaces() {
		assertTrue(Validator.isValidPassword("abc12!"));
		assertFalse(Validator.isValidPassword("abc12"));
		assertFalse(Validator.isValidPassword("abc 123"));
	}

	@Test
	public void idCardsCarryTheirCheckCode() {
		assertTrue(Validator.isValidIdCard("11010519491231002X"));
		// The check character X is accepted in either case.
		assertTrue(Validator.isValidIdCard("11010519491231002x"));
		assertFalse(Validator.isValidIdCard("110105194912310021"));
		// X is allowed only as the last character.
		assertFalse(Validator.isValidIdCard("1101051949123100X2"));
		// null gives false rather than throwing.
		assertFalse(Validator.isValidIdCard(null));
	}
}
