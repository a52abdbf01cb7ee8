/*
 * Checks the Facebook share screens under Robolectric. FacebookSubmitActivity must close with
 * RESULT_CANCELED and a "retval" code when sign-in is cancelled or fails, when sharing fails, or
 * when there is nothing to share. FacebookPublishActivity must build the picture and content
 * without a header or user message when given empty text and false. Whatever ShareApi.shared holds
 * is cleared after each test.
 */
package vn.renlelio.games.videopuzzles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.facebook.share.ShareApi;
import com.facebook.share.model.SharePhotoContent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookShareTest {
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
    private final Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);

    @After
    public void tearDown() {
        ShareApi.shared.clear();
    }

    private FacebookSubmitActivity openSubmit() {
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        // The screen the caller started is rebuilt from its intent.
        return Robolectric.buildActivity(FacebookSubmitActivity.class, intent).setup().get();
    }

    /** Signs in with signInResult and checks that the screen closed with no success and this retval. */
    private void assertFailsAfterSignIn(Bitmap image, int signInResult, int retval) {
        FacebookSubmitActivity.submitPhotoContent(caller, image, "caption");
        FacebookSubmitActivity submit = openSubmit();
        // The submit screen starts sign-in for a result. The test returns signInResult to it
        // directly.
        shadowOf(submit).receiveResult(shadowOf(submit).getNextStartedActivityForResult().intent, signInResult, null);
        assertTrue(submit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(submit).getResultCode());
        // The default of 99 makes a missing extra fail the assert.
        assertEquals(retval, shadowOf(submit).getResultIntent().getIntExtra("retval", 99));
    }

    @Test
    public void signInCancelledOrFailedOrShareFailedPostsNothing() {
        // A cancelled sign-in gives -2. RESULT_FIRST_USER, or a null picture after a successful
        // sign-in, gives -3. Either way nothing is shared.
        assertFailsAfterSignIn(picture, Activity.RESULT_CANCELED, -2);
        assertFailsAfterSignIn(picture, Activity.RESULT_FIRST_USER, -3);
        assertFailsAfterSignIn(null, Activity.RESULT_OK, -3);
        assertTrue(ShareApi.shared.isEmpty());
    }

    @Test
    public void submitWithNoContentReturnsMinusOneAtOnce() {
        // The content is static, so clearing it makes the submit screen end at once with -1.
        FacebookSubmitActivity.content = null;
        caller.startActivityForResult(new Intent(caller, FacebookSubmitActivity.class), 1);
        FacebookSubmitActivity submit = openSubmit();

        assertTrue(submit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(submit).getResultCode());
        assertEquals(-1, shadowOf(submit).getResultIntent().getIntExtra("retval", 99));
        // In this case no sign-in screen is started.
        assertNull(shadowOf(submit).getNextStartedActivityForResult());
    }

    @Test
    public void noHeaderAndNoUserMessage() {
        FacebookPublishActivity.submit(caller, 3, "", "Footer", picture, false);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        FacebookPublishActivity publish = Robolectric.buildActivity(FacebookPublishActivity.class, intent).setup().get();

        // The empty header text adds no rows to the 30-row picture.
        assertEquals(30 + 20 + 2 * 5, FacebookPublishActivity.image.getHeight());
        assertEquals(View.GONE, publish.findViewById(R.id.editText1).getVisibility());
        publish.findViewById(R.id.button1).performClick();
        SharePhotoContent content = (SharePhotoContent) FacebookSubmitActivity.content;
        // The user message box is hidden, so the posted photo's caption is empty.
        assertEquals("", content.getPhotos().get(0).getCaption());
    }
}
