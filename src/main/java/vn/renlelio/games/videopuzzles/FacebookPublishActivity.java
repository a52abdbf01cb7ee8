/*
 * Shows a preview image and an optional caption box before sharing. submit stores the image, with
 * header and footer text drawn on it when those are non-empty, and the caption mode in static
 * fields, then starts this activity. The share button passes the image and userText to
 * FacebookSubmitActivity, and a successful result is handed back to the caller.
 */
package vn.renlelio.games.videopuzzles;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import vn.renlelio.games.mylib.BitmapEditor;

public class FacebookPublishActivity extends Activity {
    /**
     * True while onCreate fills the text box, so the watcher does not copy that initial text back.
     */
    public static boolean loading;
    public static boolean isUM;
    public static Bitmap image;
    public static String userText;

    public static void submit(Activity callerActivity, int activityID, String headerText, String footerText, Bitmap srcImage, boolean isUserMessage) {
        userText = "";
        isUM = isUserMessage;
        // A null or empty header leaves the source bitmap as it is.
        if (headerText == null) image = srcImage;
        else if (headerText.isEmpty()) image = srcImage;
        else image = BitmapEditor.insertHeader(srcImage, 0, 20, 5, headerText);
        // The footer is drawn on the image that already carries any header.
        if (footerText != null)
            if (!footerText.isEmpty())
                image = BitmapEditor.insertFooter(image, 0, 20, 5, footerText);
        Intent intent = new Intent(callerActivity, FacebookPublishActivity.class);
        callerActivity.startActivityForResult(intent, activityID);
    }

    public void shareButtonClick(View v) {
        // The request code is the one checked in onActivityResult.
        FacebookSubmitActivity.submitPhotoContent(this, image, userText, 1999995);
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        if (requestCode == 1999995) {
            if (responseCode == RESULT_OK) {
                Intent returnIntent = new Intent();
                setResult(RESULT_OK, returnIntent);
            }
            // Finishes on any result for this request; the caller gets RESULT_OK only when sharing
            // succeeded, and otherwise the default RESULT_CANCELED.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_publish);
        loading = true;
        ImageView preview = (ImageView)findViewById(R.id.imageView3);
        if (image != null) {
            preview.setImageBitmap(image);
            preview.setVisibility(View.VISIBLE);
        } else
            preview.setVisibility(View.GONE);
        EditText message = (EditText)findViewById(R.id.editText1);
        if (isUM) {
            message.setText(userText);
            message.setVisibility(View.VISIBLE);
            message.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) { }
                public void beforeTextChanged(CharSequence s, int i, int j, int k) { }

                public void onTextChanged(CharSequence s, int i, int j, int k) {
                    if (loading == false)
                        userText = ((EditText)FacebookPublishActivity.this.findViewById(R.id.editText1)).getText().toString();
                }
            });
        } else { userText = ""; message.setText(""); message.setVisibility(View.GONE); }
        loading = false;
    }
}
