/*
 * Holds the integer version returned by the latestapkversion endpoint.
 */
package com.obnotix.cookedlunch2.models;

public class ApkVersionResponseModel {

    public int version;

}
