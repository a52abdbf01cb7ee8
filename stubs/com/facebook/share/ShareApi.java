/*
 * Stand-in for the Facebook SDK's ShareApi (publishing service, not rebuilt here): nothing is
 * posted; each content shared is kept in shared, where a run can read it. A photo with no bitmap
 * can't be posted, so its share ends in onError.
 */
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;
import java.util.List;

public class ShareApi {
    public static final List<ShareContent> shared = new ArrayList<>();

    public static void share(ShareContent content, FacebookCallback<Sharer.Result> callback) {
        for (SharePhoto photo : ((SharePhotoContent) content).getPhotos())
            if (photo.getBitmap() == null) {
                callback.onError(new FacebookException("a photo has no bitmap"));
                return;
            }
        shared.add(content);
        callback.onSuccess(new Sharer.Result());
    }
}
