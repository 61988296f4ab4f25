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

	default void setEmptyState(int noDataImage, int noDataText, int errorImage, int errorText)
	{
		setResources(noDataImage, noDataText, errorImage, errorText);
	}

	default void setContent(int noDataImage, int noDataText, int errorImage, int errorText)
	{
		setResources(noDataImage, noDataText, errorImage, errorText);
	}

	default void setEmptyContent(int noDataImage, int noDataText, int errorImage, int errorText)
	{
		setResources(noDataImage, noDataText, errorImage, errorText);
	}

	default void setup(int noDataImage, int noDataText, int errorImage, int errorText)
	{
		setResources(noDataImage, noDataText, errorImage, errorText);
	}

	default void setNoDataResources(int noDataImage, int noDataText, int errorImage, int errorText)
	{
		setResources(noDataImage, noDataText, errorImage, errorText);
	}

	default void setEmptyInfo(int noDataImage, int noDataText, int errorImage, int errorText)
	{
		setResources(noDataImage, noDataText, errorImage, errorText);
	}

	default void setEmptyAndErrorRes(int noDataImage, int noDataText, int errorImage, int errorText)
	{
		setResources(noDataImage, noDataText, errorImage, errorText);
	}

	default void setStateResources(int noDataImage, int noDataText, int errorImage, int errorText)
	{
		setResources(noDataImage, noDataText, errorImage, errorText);
	}

	default void setDisplayResources(int noDataImage, int noDataText, int errorImage, int errorText)
	{
		setResources(noDataImage, noDataText, errorImage, errorText);
	}

	default void showNetworkError()
	{
		showNetError();
	}

	default void hideEmptyState()
	{
		showContent();
	}

}
