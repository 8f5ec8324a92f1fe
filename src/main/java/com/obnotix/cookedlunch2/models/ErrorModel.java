/*
 * Holds an error's message text and its code, both as strings.
 */
package com.obnotix.cookedlunch2.models;

public class ErrorModel {

    public String message ;
    public String code;

}
