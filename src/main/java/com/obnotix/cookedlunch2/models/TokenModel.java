/*
 * Wraps the token string nested inside a LoginModelResponse.
 */
package com.obnotix.cookedlunch2.models;

public class TokenModel {
    public String token;
}
