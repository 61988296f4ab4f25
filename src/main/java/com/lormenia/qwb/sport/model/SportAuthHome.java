/*
 * Data holder whose public fields are filled directly, with a nested DataEntity holding the
 * contents of data.
 */
package com.lormenia.qwb.sport.model;

/**
 * Authentication state of the sport user; code 0 is success.
 */
public class SportAuthHome {

    public int code;
    public DataEntity data;

    public SportAuthHome() {
    }

    /**
     * rz_status is the authentication state, role the authenticated role.
     */
    public static class DataEntity {

        public String rz_status;
        public String role;

        public DataEntity() {
        }
    }
}
