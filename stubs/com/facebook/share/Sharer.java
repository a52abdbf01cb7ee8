/* Stand-in for the Facebook SDK's Sharer (publishing service, not rebuilt here): a share's result. */
package com.facebook.share;

public interface Sharer {
    class Result { }
}
