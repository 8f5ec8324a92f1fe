/*
 * One comment as returned by the three comment endpoints, with author name, picture, and added and
 * updated dates.
 */
package com.obnotix.cookedlunch2.models;

@SuppressWarnings({"WeakerAccess", "unused"})
public class commentsResponseModel {


    public String updated_date;
    public String food_hash_code;
    public String content;
    public String username;
    public String added_date;
    public String profile_picture;
    public String fullname;

}
