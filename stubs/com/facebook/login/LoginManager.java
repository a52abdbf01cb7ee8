/*
 * Stand-in for the Facebook SDK's LoginManager (sign-in service, not rebuilt here). Signing in
 * starts the service's sign-in screen for result with one fixed request code; the host answers
 * it. RESULT_OK is a sign-in, RESULT_CANCELED a cancel, any other code an error.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerHandler(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) callback.onSuccess(new LoginResult());
                else if (resultCode == Activity.RESULT_CANCELED) callback.onCancel();
                else callback.onError(new FacebookException("sign-in failed with result " + resultCode));
            }
        });
    }
}
