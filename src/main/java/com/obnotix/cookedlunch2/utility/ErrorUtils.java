/*
 * Turns failed Retrofit responses into ErrorModel objects and maps known backend error codes to
 * display messages. parseError decodes the error body with the converter from the provider's
 * Retrofit client, and translateError is keyed by the code constants declared below.
 */
package com.obnotix.cookedlunch2.utility;

import com.obnotix.cookedlunch2.models.ErrorModel;
import com.obnotix.cookedlunch2.network.ChiCookApiProvider;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;

public class ErrorUtils {

    //ERRROS
    public final static String EMAIL_EXIST = "EMAIL_EXIST";
    public final static String USERNAME_EXIST = "USERNAME_EXIST";
    public final static String WRONG_USERNAME_OR_PASSWORD = "WRONG_USERNAME_OR_PASSWORD";
    public final static String USERNAME_NOT_CONFIRMED = "USERNAME_NOT_CONFIRMED";

    /**
     * Only the reference is final; the map stays mutable, and looking up an unknown code returns
     * null.
     */
    public static final HashMap<String, String> translateError = new HashMap<String, String>() {
        {
            put(EMAIL_EXIST, "این ایمیل قبلا در سیستم ثبت شده است.");
            put(USERNAME_EXIST, "این یوزنیم قبلا در سیستم ثبت شده است");
            put(WRONG_USERNAME_OR_PASSWORD, "نام کاربری یا رمز عبور اشتباه است");
            put(USERNAME_NOT_CONFIRMED, "کاربری شما فعال نشده است لطفا از طریق لینک ارسال شده به ایمیلتان کاربری خود را فعال نمایید");
        }
    };


    public static ErrorModel parseError(Response<?> response) {
        ErrorModel error;
        ChiCookApiProvider chiCookApiProvider = new ChiCookApiProvider();
        // A fresh provider is built per call, so decoding uses that client's converter factories;
        // the empty annotation array applies no annotations to the converter choice.
        Converter<ResponseBody, ErrorModel> converter =
                chiCookApiProvider.getRetrofitClient().responseBodyConverter(ErrorModel.class, new Annotation[0]);

        try {
            error = converter.convert(response.errorBody());
        } catch (IOException mE) {
            // An unreadable body yields a blank ErrorModel instead of letting the IOException
            // escape.
            error = new ErrorModel();
        }
        return error;
    }
}
