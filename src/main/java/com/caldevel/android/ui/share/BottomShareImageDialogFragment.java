/*
 * Extends the text share sheet with an image URL kept in the arguments: the URL is appended to the
 * shared text and added to the fragment result under "extra".
 */
package com.caldevel.android.ui.share;

import android.os.Bundle;
import android.text.TextUtils;

/** The share sheet for an image: shares the text plus the image URL; the result adds "extra" = image URL. */
public class BottomShareImageDialogFragment extends BottomShareTextDialogFragment {

    public static final String TAG = "bottom_share_image_dialog";

    public static BottomShareImageDialogFragment newInstance(String platform, String title, String content,
                                                             String imageUrl, String requestKey) {
        // Reuses the parent's argument keys, so the parent's dialog building and click handling
        // work unchanged; only "image_url" is added.
        Bundle args = buildArgs(platform, title, content, requestKey);
        args.putString("image_url", imageUrl);

        BottomShareImageDialogFragment fragment = new BottomShareImageDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getShareText() {
        String text = super.getShareText();
        String imageUrl = requireArguments().getString("image_url");
        // A null or empty URL leaves the text as the parent built it.
        if (TextUtils.isEmpty(imageUrl)) {
            return text;
        }
        // Example: content "Hi" and URL "u" give "Hi\nu"; empty content gives just "u", with no
        // leading newline.
        return text.isEmpty() ? imageUrl : text + "\n" + imageUrl;
    }

    @Override
    protected void putResultExtras(Bundle result) {
        result.putString("extra", requireArguments().getString("image_url"));
    }
}
