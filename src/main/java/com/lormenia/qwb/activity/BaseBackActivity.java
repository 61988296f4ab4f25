package com.lormenia.qwb.activity;

/**
 * Base of the screens that host a back-stack of fragments; they share BaseActivity's context and
 * prefs.
 */
public class BaseBackActivity extends BaseActivity {
}
