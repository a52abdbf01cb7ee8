/*
 * Stand-in for the Facebook SDK's ShareApi (publishing service, not rebuilt here): nothing is
 * posted; each content shared is kept in shared, where a run can read it.
 */
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareContent;

import java.util.ArrayList;
import java.util.List;

public class ShareApi {
    public static final List<ShareContent> shared = new ArrayList<>();

    public static void share(ShareContent content, FacebookCallback<?> callback) {
        shared.add(content);
    }
}
