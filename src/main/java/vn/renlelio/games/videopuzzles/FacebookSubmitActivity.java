/*
 * Logs in to Facebook asking for publish permission, shares the photo content prepared by
 * submitPhotoContent, and returns to the caller. submitPhotoContent stores the content in a static
 * field before it starts the activity, and onCreate reads that field. Both the login callbacks and
 * the share callbacks end in setReturn. setReturn maps 0 to RESULT_OK and the negative codes to
 * RESULT_CANCELED, and puts the code in the "retval" extra.
 */
package vn.renlelio.games.videopuzzles;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.Arrays;
import java.util.List;

public class FacebookSubmitActivity extends Activity {
    /**
     * Shared by the static builder and the instance; when it is null there is nothing to share,
     * and onCreate returns -1.
     */
    public static ShareContent content = null;
    private CallbackManager callbackManager;

    public static void submitPhotoContent(Activity callerActivity, Bitmap image, String caption, int activityID) {
        SharePhoto photo = new SharePhoto.Builder().setBitmap(image).setCaption(caption).build();

        content = new SharePhotoContent.Builder().addPhoto(photo).build();
        Intent intent = new Intent(callerActivity, FacebookSubmitActivity.class);
        callerActivity.startActivityForResult(intent, activityID);
    }

    public static void submitPhotoContent(Activity callerActivity, Bitmap image, String caption) {
        // Uses request code 0.
        FacebookSubmitActivity.submitPhotoContent(callerActivity, image, caption, 0);
    }

    private void setReturn(int retval) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("retval", retval);
        // The codes are -1 for nothing to share, -2 for a cancelled login or share, -3 for an
        // error, and 0 for success.
        setResult(retval == 0 ? RESULT_OK : RESULT_CANCELED, returnIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Forwarding is needed so that the login result reaches the callback registered in
        // onCreate.
        callbackManager.onActivityResult(requestCode, responseCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (content == null)
            setReturn(-1);
        else {
            setContentView(R.layout.activity_facebook_submit);
            callbackManager = CallbackManager.Factory.create();
            List<String> permissionNeeds = Arrays.asList("publish_actions");
            LoginManager manager = LoginManager.getInstance();
            // The login result arrives later through onActivityResult, after the callback below
            // has been registered.
            manager.logInWithPublishPermissions(this, permissionNeeds);
            manager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    System.out.println("FbloginOk");
                    // Sharing starts only after login succeeds, and its outcome decides the return
                    // code.
                    ShareApi.share(content, new FacebookCallback<Sharer.Result>() {
                        @Override
                        public void onSuccess(Sharer.Result result) { setReturn(0); }

                        @Override
                        public void onCancel() { setReturn(-2); }

                        @Override
                        public void onError(FacebookException exception) { setReturn(-3); }
                    });
                }

                @Override
                public void onCancel() {
                    System.out.println("onCancel");
                    setReturn(-2);
                }

                @Override
                public void onError(FacebookException exception) {
                    System.out.println("onError");
                    setReturn(-3);
                }
            });
        }
    }
}
