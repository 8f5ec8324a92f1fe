/*
 * One entry from the foods endpoint; saveFoodsToDb copies every field into a stored foods row.
 */
package com.obnotix.cookedlunch2.models;

@SuppressWarnings({"WeakerAccess", "unused"})
public class FoodsResponseModel {

    public String title;
    public String description;
    public String image_path;
    public String food_type;
    public String avail;
    public String hashcode;

}
