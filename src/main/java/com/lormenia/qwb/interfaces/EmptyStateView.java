/*
 * setResources supplies the image and text resource ids first. The show methods then switch
 * between four states: no data, network error, loading and content.
 */
package com.lormenia.qwb.interfaces;

/**
 * The empty/error view of a list page (widget.MyNoneDataViewByCenterImg): the image and text for
 * "no data" and for "request failed", and which state shows.
 */
public interface EmptyStateView {

	void setResources(int noDataImage, int noDataText, int errorImage, int errorText);

	void showNoData();

	void showNetError();

	void showLoading();

	/** Hides the empty view so the list shows. */
	void showContent();
}
