/*
 * Body of postNewFoodComment; description carries the new comment's text.
 */
package com.obnotix.cookedlunch2.models;

@SuppressWarnings("unused")
public class newCommentRequestModel {

    public String description;
}
