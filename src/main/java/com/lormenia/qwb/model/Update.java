/*
 * A plain Bean subclass holding three public fields and no logic.
 */
package com.lormenia.qwb.model;

public class Update extends Bean {
    public int versionCode;//版本code
    public String versionName;//版本名字
    public String downloadUrl;//下载地址
}
