/* Stand-in for the Facebook SDK (sign-in and publishing service, not rebuilt here): a sign-in that succeeded. */
package com.facebook.login;

public class LoginResult {
}
