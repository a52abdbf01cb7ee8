/* Stand-in for the Facebook SDK (sign-in and publishing service, not rebuilt here). */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
