/*
 * Shows a dialog where the user chooses between signing up and logging in, then fills the same
 * dialog with the form for that choice, checks the input and sends it to the server with Retrofit.
 * callLoginDialog has to run first, because it stores the context and dialog that every listener,
 * callback and showAlartDialog use later. A successful sign-up shows a confirmation alert. A
 * successful login saves the returned authentication data and starts MainActivity. Failed
 * responses are parsed into an error code, and a few known codes are shown as translated toasts.
 */
package com.obnotix.cookedlunch2.ui.Login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obnotix.cookedlunch2.R;
import com.obnotix.cookedlunch2.models.ErrorModel;
import com.obnotix.cookedlunch2.models.LoginModelResponse;
import com.obnotix.cookedlunch2.models.SignUpRequestModel;
import com.obnotix.cookedlunch2.network.ChiCookApiProvider;
import com.obnotix.cookedlunch2.network.ChiCookApiService;
import com.obnotix.cookedlunch2.ui.MainActivity;
import com.obnotix.cookedlunch2.utility.AppPreferenceTools;
import com.obnotix.cookedlunch2.utility.ErrorUtils;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Stateful helper: each callLoginDialog call replaces both fields, so one instance serves one
 * dialog at a time.
 */
public class LoginClass {


    /*
    This File Contains login related things
     */

    Context context ;


    /**
     * The one dialog whose content view is swapped from the chooser layout to the sign-up or login
     * layout; it is dismissed only after a successful sign-up or login.
     */
    Dialog myDialog ;


    /**
     * Builds and shows a modal alert with a single button that only closes it; it relies on
     * context having been set by callLoginDialog.
     */
    public void showAlartDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        // set positive button: OK message
        alertDialogBuilder.setPositiveButton("اوکی",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                dialog.dismiss();
            }
        });

        alertDialogBuilder
                .setMessage("کاربری شما با موفقیت ساخته شد لطفا برای تایید کاربری خود به ایمیل خود مراجعه کنید و پس از آن از منوی کشویی سمت راست ورود را بزنید")
                .setTitle("توجه");

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }


    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Stores the context, builds the chooser dialog, makes it cancelable and full width, then
     * wires the two buttons that swap the dialog's content to the sign-up or login form.
     */
    public void callLoginDialog(Context context){
        this.context = context ;
        myDialog = new Dialog(context);
        myDialog.setContentView(R.layout.wants_login);
        myDialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = myDialog.getWindow();
        // Copying the window's current attributes first means only the width and height change
        // below.
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Both buttons come from the chooser layout and must be looked up before setContentView
        // replaces it.
        Button Login = myDialog.findViewById(R.id.btn_login);
        final Button Signup = myDialog.findViewById(R.id.btn_signup);
        // The dialog is shown before the listeners are attached, but clicks can only arrive after
        // this method returns, so no click is missed.
        myDialog.show();

        Signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the chooser content within the same dialog, so the register button and
                // fields below must be looked up from myDialog after this call.
                myDialog.setContentView(R.layout.signup);
                final Button signup_org = (Button) myDialog.findViewById(R.id.register_button);
                signup_org.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fields are read at click time, so each press validates the current
                        // text.
                        EditText email = (EditText) myDialog.findViewById(R.id.input_txt_email);
                        EditText username = (EditText) myDialog.findViewById(R.id.input_txt_username);
                        EditText fullname = (EditText) myDialog.findViewById(R.id.input_txt_fullname);
                        EditText password = (EditText) myDialog.findViewById(R.id.input_txt_password);
                        EditText repassword = (EditText) myDialog.findViewById(R.id.input_txt_repassword);
                        // The checks run in order and only the first one that fails shows a toast.
                        // The pattern also matches an empty string, so an empty username falls
                        // through to the next check, while "Bob" fails here because of its
                        // uppercase letter. Length limits (username 4, full name 4, password 6)
                        // are checked after the email, so "abc" with a valid email gets the
                        // username-length message.
                        if(!username.getText().toString().matches("^[a-z0-9_]*$"))
                            Toast.makeText(context,"نام کاربری می تواند شامل حروف اعداد و _ باشد",Toast.LENGTH_SHORT).show();
                        else if(username.getText().toString().isEmpty())
                            Toast.makeText(context, "نام کاربری نمی تواند خالی باشد.", Toast.LENGTH_SHORT).show();
                        else if(password.getText().toString().isEmpty())
                            Toast.makeText(context, "رمز عبور نمی تواند خالی باشد.", Toast.LENGTH_SHORT).show();
                        else if(fullname.getText().toString().isEmpty())
                            Toast.makeText(context, "نام نمایش شما در چی کوک نمی تواند خالی باشد", Toast.LENGTH_SHORT).show();
                        else if(!password.getText().toString().equals(repassword.getText().toString()))
                            Toast.makeText(context, "رمز عبور با تکرار آن برابر نیست", Toast.LENGTH_SHORT).show();
                        else if(!isValidEmail(email.getText().toString()))
                            Toast.makeText(context, "ایمیل وارد شده صحیح نیست ", Toast.LENGTH_SHORT).show();
                        else if(username.getText().toString().length()<4)
                            Toast.makeText(context, "نام کاربری حد اقل باید ۴ کاراکتر باشد", Toast.LENGTH_SHORT).show();
                        else if(fullname.getText().toString().length()<4)
                            Toast.makeText(context, "نام نمایشی در چی کوک باید حداقل ۴ کاراکتر باشد", Toast.LENGTH_SHORT).show();
                        else if(password.getText().toString().length()<6)
                            Toast.makeText(context, "رمز عبور باید حداقل ۶ کاراکتر باشد", Toast.LENGTH_SHORT).show();
                        else {
                            // Indeterminate progress dialog; every response and failure branch
                            // below dismisses it.
                            final ProgressDialog dialog = ProgressDialog.show(context, "", "لطفا منتظر بمانید ... ", true);
                            SignUpRequestModel requestModel = new SignUpRequestModel();
                            requestModel.email = email.getText().toString();
                            requestModel.username = username.getText().toString();
                            requestModel.fullname = fullname.getText().toString();
                            // Only these four fields are sent; the repeated password is used only
                            // for the local equality check.
                            requestModel.plainPassword = password.getText().toString();
                            ChiCookApiProvider chicookProvider = new ChiCookApiProvider();
                            ChiCookApiService mTService = chicookProvider.getTService();
                            // enqueue runs the request asynchronously, so this click handler
                            // returns at once and the result arrives in the callback.
                            retrofit2.Call<ResponseBody> call = mTService.signUp(requestModel);
                            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                                @Override
                                public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                                    // True for a 2xx status; everything else goes to the
                                    // error-parsing branch.
                                    if (response.isSuccess()){

                                        Toast.makeText(context, "Successfully create user", Toast.LENGTH_SHORT).show();
                                        // The alert uses the stored context and stays up after
                                        // both dialogs below are closed.
                                        showAlartDialog();

                                        dialog.dismiss();
                                        myDialog.dismiss();
                                    }
                                    else{
                                        // Parses the error body into an ErrorModel and compares
                                        // its code with the known sign-up codes; in every error
                                        // case the sign-up form stays open so the user can edit
                                        // and resubmit.
                                        ErrorModel errorModel = ErrorUtils.parseError(response);
                                        if (errorModel.code.equals("EMAIL_EXIST")){
                                            Toast toast = Toast.makeText(context, ErrorUtils.translateError.get("EMAIL_EXIST"), Toast.LENGTH_SHORT);
                                            View view = toast.getView();
                                            // The colored background makes the known-error toasts
                                            // stand out from the generic one below.
                                            view.setBackgroundColor(context.getResources().getColor(R.color.ColorPrimary));
                                            toast.show();
                                            dialog.dismiss();
                                        }
                                        else if (errorModel.code.equals("USERNAME_EXIST")){
                                            Toast toast = Toast.makeText(context, ErrorUtils.translateError.get("USERNAME_EXIST"), Toast.LENGTH_SHORT);
                                            View view = toast.getView();
                                            view.setBackgroundColor(context.getResources().getColor(R.color.ColorPrimary));
                                            toast.show();
                                            dialog.dismiss();
                                        }
                                        else {
                                            // Any other code gets a generic message saying the
                                            // form data is invalid.
                                            Toast toast = Toast.makeText(context, "اطلاعات فرم ثبت نام شما صحیح نیست", Toast.LENGTH_SHORT);
                                            toast.show();
                                            dialog.dismiss();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                                    // Reached on a transport failure such as no connection, not on
                                    // an HTTP error status.
                                    dialog.dismiss();
                                    Toast.makeText(context,"خطای برقراری ارتباط اینترنت خود را بررسی کنید",Toast.LENGTH_LONG
                                    ).show();
                                }
                            });
                        }
                    }
                });
            }
        });
        // Mirrors the sign-up flow: swaps in the login layout and sends the credentials when its
        // own button is pressed.
        Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After this, the chooser buttons are gone from the dialog, so btn_login_org is
                // looked up fresh.
                myDialog.setContentView(R.layout.login);
                Button login_org = (Button)myDialog.findViewById(R.id.btn_login_org);
                login_org.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No local validation runs here, so empty username or password values go
                        // straight to the server.
                        EditText input_username = (EditText)myDialog.findViewById(R.id.input_username);
                        EditText input_password = (EditText)myDialog.findViewById(R.id.input_password);
                        final ProgressDialog dialog = ProgressDialog.show(context, "", "لطفا منتظر بمانید ... ", true);
                        // The sign-up request model is reused, filling only username and the
                        // password field rather than plainPassword.
                        SignUpRequestModel requestModel = new SignUpRequestModel();
                        requestModel.username =  input_username.getText().toString();
                        requestModel.password =  input_password.getText().toString();

                        ChiCookApiProvider chicookProvider = new ChiCookApiProvider();
                        ChiCookApiService mTService = chicookProvider.getTService();
                        retrofit2.Call<LoginModelResponse> call = mTService.login(requestModel);
                        call.enqueue(new retrofit2.Callback<LoginModelResponse>() {
                            @Override
                            public void onResponse(retrofit2.Call<LoginModelResponse> call, Response<LoginModelResponse> response) {
                                if (response.isSuccess()){
                                    // The response body is saved before MainActivity starts, so
                                    // the new activity can read the stored authentication data.
                                    AppPreferenceTools appPreferenceTools = new AppPreferenceTools(context);
                                    appPreferenceTools.saveUserAuthenticationInfo(response.body());
                                    context.startActivity(new Intent(context, MainActivity.class));
                                    Toast.makeText(context,"شما با موفقیت وارد شدید",Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                    myDialog.dismiss();

                                }
                                else{
                                    ErrorModel errorModel = ErrorUtils.parseError(response);
                                    // Only these two codes show a message; other error codes only
                                    // close the progress dialog.
                                    if (errorModel.code.equals("WRONG_USERNAME_OR_PASSWORD")){
                                        Toast toast = Toast.makeText(context, ErrorUtils.translateError.get("WRONG_USERNAME_OR_PASSWORD"), Toast.LENGTH_SHORT);
                                        View view = toast.getView();
                                        view.setBackgroundColor(context.getResources().getColor(R.color.ColorPrimary));
                                        toast.show();
                                        dialog.dismiss();
                                    }
                                    else if (errorModel.code.equals("USERNAME_NOT_CONFIRMED")){
                                        Toast toast = Toast.makeText(context, ErrorUtils.translateError.get("USERNAME_NOT_CONFIRMED"), Toast.LENGTH_SHORT);
                                        View view = toast.getView();
                                        view.setBackgroundColor(context.getResources().getColor(R.color.ColorPrimary));
                                        toast.show();
                                        dialog.dismiss();
                                    }
                                    else {
                                        // Unrecognized error codes leave the login form open with
                                        // no message.
                                        dialog.dismiss();
                                    }

                                }
                            }

                            @Override
                            public void onFailure(retrofit2.Call<LoginModelResponse> call, Throwable t) {
                                // Closes the progress dialog and shows a long toast asking the
                                // user to check their connection; the login form stays open for a
                                // retry.
                                dialog.dismiss();
                                Toast.makeText(context,"خطای برقراری ارتباط اینترنت خود را بررسی کنید",Toast.LENGTH_LONG
                                ).show();
                            }
                        });
                    }
                });
            }
        });
    }


}
