/*
 * The constants carry no data, so a page choice is known only by which constant is passed.
 */
package com.lormenia.qwb.activity;

/**
 * Which page CompetitionContainerActivity shows; passed under the intent extra "flag".
 */
public enum CompetitionPageType {
    CompetitionSearch, ConpetitionVideo, ConpetitionData, CompetitionDetail, ConpetitionMine
}
