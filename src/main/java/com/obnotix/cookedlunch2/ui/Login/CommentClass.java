/*
 * Shows a comment box dialog for one food and sends the typed text to the server.
 * callCommentFoodDialog builds and shows the dialog, and its send button checks the text, reads
 * the stored access token and queues a Retrofit request carrying the food hash code. The
 * asynchronous callback then either confirms and closes the dialog, shows a mapped message for two
 * known error codes or a general one, or reports a connection failure and leaves the dialog open.
 */
package com.obnotix.cookedlunch2.ui.Login;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obnotix.cookedlunch2.R;
import com.obnotix.cookedlunch2.models.ErrorModel;
import com.obnotix.cookedlunch2.models.commentsResponseModel;
import com.obnotix.cookedlunch2.models.newCommentRequestModel;
import com.obnotix.cookedlunch2.network.ChiCookApiProvider;
import com.obnotix.cookedlunch2.network.ChiCookApiService;
import com.obnotix.cookedlunch2.utility.AppPreferenceTools;
import com.obnotix.cookedlunch2.utility.ErrorUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentClass {

    /**
     * Holds the dialog from the latest call; the click handler and both callbacks read this field,
     * not a local, so if the method is called again before sending they act on the newer dialog.
     */
    Dialog myDialog;

    /**
     * food_hash_code is captured by the click handler, so every send from this dialog targets the
     * same food.
     */
    public void callCommentFoodDialog(final Context context, final  String food_hash_code){

        myDialog = new Dialog(context);

        myDialog.setContentView(R.layout.comment_box);
        myDialog.setCancelable(true);
        myDialog.setTitle("کامنت خودر را وارد کنید");

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = myDialog.getWindow();
        // Copying the window's current attributes first keeps every other setting; only width and
        // height are overridden below.
        lp.copyFrom(window.getAttributes());
        // MATCH_PARENT stretches the box across the screen width, while WRAP_CONTENT lets its
        // height follow the layout.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // This lookup only finds the button after setContentView has inflated comment_box.
        Button btn_send = (Button) myDialog.findViewById(R.id.btn_send_comment);

        myDialog.show();

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EditText commentContent = (EditText) myDialog.findViewById(R.id.input_comment);
                // isEmpty checks length only, so text made of spaces, for example three spaces
                // with length 3, still passes and is sent.
                if(commentContent.getText().toString().isEmpty()) {
                    Toast.makeText(context, "شما هیچ متنی وارد نکرده اید", Toast.LENGTH_SHORT).show();
                }else{
                    newCommentRequestModel requestComment = new newCommentRequestModel();
                    requestComment.description = commentContent.getText().toString();
                    ChiCookApiProvider chicookProvider = new ChiCookApiProvider();
                    ChiCookApiService mTService = chicookProvider.getTService();

                    // The token is read at click time, not when the dialog opens, so it reflects
                    // the stored value at the moment of sending.
                    AppPreferenceTools apppref = new AppPreferenceTools(context);
                    String AccessToken = apppref.getAccessToken();
                    Call<commentsResponseModel> call= mTService.postNewFoodComment(AccessToken,
                            food_hash_code, requestComment);
                    // enqueue returns at once; exactly one of the two callbacks runs later, after
                    // onClick has already finished.
                    call.enqueue(new Callback<commentsResponseModel>() {
                        @Override
                        public void onResponse(Call<commentsResponseModel> call, Response<commentsResponseModel> response) {

                            if(response.isSuccess()) {
                                // request successful (status code 200, 201)
                                Toast.makeText(context, "نظر شما با موفقیت ثبت گردید پس از تایید مدیر چیکوک نظر شما در اپ قرار می گیرد", Toast.LENGTH_SHORT).show();
                                // Only success closes the dialog, so after an error or a failure
                                // the typed text stays in place for another try.
                                myDialog.dismiss();
                            } else {
                                // response received but request not successful (like 400,401,403 etc)
                                //Handle errors
                                ErrorModel errorModel = ErrorUtils.parseError(response);
                                // These two error codes show their own message; any other code
                                // shows a general one.
                                if(errorModel.code.equals("EMAIL_EXIST")){
                                    // The message text is looked up in the translateError map with
                                    // the same code that was just matched.
                                    Toast toast = Toast.makeText(context, ErrorUtils.translateError.get("EMAIL_EXIST"), Toast.LENGTH_SHORT);
                                    View view = toast.getView();
                                    view.setBackgroundColor(context.getResources().getColor(R.color.ColorPrimary));
                                    toast.show();
                                }
                                else if(errorModel.code.equals("USERNAME_EXIST")){
                                    Toast toast = Toast.makeText(context, ErrorUtils.translateError.get("USERNAME_EXIST"), Toast.LENGTH_SHORT);
                                    View view = toast.getView();
                                    view.setBackgroundColor(context.getColor(R.color.ColorPrimary));
                                    toast.show();
                                }
                                else {
                                    Toast.makeText(context, "نظر شما ثبت نشد", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<commentsResponseModel> call, Throwable t) {
                            // Runs when no HTTP response arrives at all; the dialog stays open
                            // because dismiss is never reached here.
                            Toast.makeText(context, "خطای برقراری ارتباط اینترنت خود را بررسی کنید", Toast.LENGTH_LONG).show();
                            // handle execution failures like no internet connectivity or EOF Exception
                        }
                    });
                }
            }
        });

    }

}
