/* Stand-in for the Facebook SDK (sign-in and publishing service, not rebuilt here). */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
