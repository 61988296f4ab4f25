package com.lormenia.qwb.utils;

/**
 * Type of SubmitRegistrationInformationFragment's dataHelper field, which nothing in the tree sets
 * or calls; the form's choices live in its own fields.
 */
public class DataHelper {
}
