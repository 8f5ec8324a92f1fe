/*
 * Holds client-side constants, here the base address that REST requests are built on.
 */
package com.obnotix.cookedlunch2.utility;

public class ClientConfigs {

    public static final String REST_API_BASE_URL = "https://recipes-backend.example/api/v1/";

}
