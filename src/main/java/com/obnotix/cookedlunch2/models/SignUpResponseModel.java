/*
 * Holds a single token string, named as a sign-up reply.
 */
package com.obnotix.cookedlunch2.models;

public class SignUpResponseModel {

    public String token;
}
