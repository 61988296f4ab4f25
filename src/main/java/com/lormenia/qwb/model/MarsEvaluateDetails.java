/*
 * Response wrapper whose data entity holds four evaluation scores (synthesize, skill, visualize,
 * punctuality), all kept as strings just as received.
 */
package com.lormenia.qwb.model;

/**
 * Evaluation scores of a battle god.
 */
public class MarsEvaluateDetails extends Bean {

    public DataEntity data;

    public MarsEvaluateDetails() {
    }

    public static class DataEntity {

        public String synthesize;
        public String skill;
        public String visualize;
        public String punctuality;

        public DataEntity() {
        }
    }
}
