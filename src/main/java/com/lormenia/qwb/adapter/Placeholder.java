/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lormenia.qwb.adapter;

class Placeholder{
	
	
}
