/*
 * User details nested in LoginModelResponse next to its token.
 */
package com.obnotix.cookedlunch2.models;

public class UserModel {
    public String email;
    public String fullname;
    public String username;
    public String plainPassword;
}
