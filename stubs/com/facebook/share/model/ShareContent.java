/* Stand-in for the Facebook SDK (publishing service, not rebuilt here): what can be shared. */
package com.facebook.share.model;

public abstract class ShareContent {
}
