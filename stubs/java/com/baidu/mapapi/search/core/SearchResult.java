// Stand-in for the Baidu search SDK's SearchResult: the error of a search; null until the search has an answer.
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR
	}

	public ERRORNO error;
}
