package com.lormenia.qwb.easemob.chatui.activity;

/**
 * An incoming video call: the same call screen as a voice call, labelled as video.
 */
public class VideoCallActivity extends VoiceCallActivity {
}
