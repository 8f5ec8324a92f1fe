/*
 * Food count from countfoods; stays null if the reply omits it.
 */
package com.obnotix.cookedlunch2.models;

public class CountFoodsResponseModel {

    public Long counts;
}
