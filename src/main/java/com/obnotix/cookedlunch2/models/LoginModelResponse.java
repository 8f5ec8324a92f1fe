/*
 * Reply of the login call: the user's details plus a token object.
 */
package com.obnotix.cookedlunch2.models;

public class LoginModelResponse {
    public UserModel user;
    public TokenModel token;
}
