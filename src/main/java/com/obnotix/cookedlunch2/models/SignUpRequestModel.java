/*
 * Request body sent to both the users and loginusers endpoints.
 */
package com.obnotix.cookedlunch2.models;

public class SignUpRequestModel {

    public String fullname;
    public String username;
    public String email;
    public String password;
    public String plainPassword;
}
