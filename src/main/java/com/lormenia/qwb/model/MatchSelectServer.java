/*
 * Response wrapper whose data lists match games with their servers, using the same element type as
 * MatchGameArray.
 */
package com.lormenia.qwb.model;

import java.util.ArrayList;

/**
 * Games with their servers, for choosing a match server.
 */
public class MatchSelectServer extends Bean {

    public ArrayList<MatchGame> data;

    public MatchSelectServer() {
    }
}
