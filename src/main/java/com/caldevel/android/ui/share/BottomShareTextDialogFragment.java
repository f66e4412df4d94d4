/*
 * Shows a bottom-anchored dialog, built in code, with one button for each channel name in the
 * comma-separated "platform" argument. Arguments are set once through buildArgs and read back on
 * each use, so they survive recreation of the fragment. A click sends an ACTION_SEND text intent,
 * posts a result bundle to the parent fragment manager under the "request_key" argument, then
 * dismisses. Subclasses change the shared text through getShareText and add result keys through
 * putResultExtras, which onChannelClick calls before posting the result.
 */
package com.caldevel.android.ui.share;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.caldevel.android.base.R;
import com.caldevel.android.utils.JavaUtils;

/**
 * Bottom sheet with one button per channel named in {@code platform} (comma-separated). A pick shares
 * the text with ACTION_SEND, sets the fragment result {"channel"} under the request key on the parent
 * fragment manager and closes the sheet.
 */
public class BottomShareTextDialogFragment extends DialogFragment {

    public static final String TAG = "bottom_share_text_dialog";

    public static BottomShareTextDialogFragment newInstance(String platform, String title, String content,
                                                            String requestKey) {
        BottomShareTextDialogFragment fragment = new BottomShareTextDialogFragment();
        fragment.setArguments(buildArgs(platform, title, content, requestKey));
        return fragment;
    }

    /**
     * Package-private so the image subclass builds the same keys; any value may be null, and the
     * reads of "platform", "content" and "request_key" pass through ensureNonNull.
     */
    static Bundle buildArgs(String platform, String title, String content, String requestKey) {
        Bundle args = new Bundle();
        args.putString("platform", platform);
        args.putString("title", title);
        args.putString("content", content);
        args.putString("request_key", requestKey);
        return args;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        int padding = getResources().getDimensionPixelSize(R.dimen.spacing_medium);
        LinearLayout channels = new LinearLayout(requireContext());
        channels.setOrientation(LinearLayout.VERTICAL);
        channels.setPadding(padding, padding, padding, padding);

        // A null platform becomes "", which splits into one empty entry and so gives no buttons.
        // Example: "a, b,,c" gives buttons a, b and c after trimming and skipping blanks.
        for (String channel : JavaUtils.ensureNonNull(requireArguments().getString("platform")).split(",")) {
            String name = channel.trim();
            if (name.isEmpty()) {
                continue;
            }
            Button button = new Button(requireContext());
            button.setText(name);
            // Each button's listener captures its own trimmed name, so it reports that channel.
            button.setOnClickListener(v -> onChannelClick(name));
            channels.addView(button, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(channels);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Gravity and size are set here because the dialog's window only exists once the dialog
        // has been created; this pins the sheet to the bottom at full width.
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void onChannelClick(String channel) {
        Bundle args = requireArguments();
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, args.getString("title"))
                .putExtra(Intent.EXTRA_TEXT, getShareText());
        // The chosen channel name is not put in the intent, so the receiving app is resolved by
        // the system from the intent alone.
        startActivity(intent);

        Bundle result = new Bundle();
        result.putString("channel", channel);
        // Subclass extras are added after "channel", so a subclass that uses the same key would
        // replace it.
        putResultExtras(result);
        // A null request key becomes "", so a listener must be registered under the same key on
        // the parent fragment manager to receive the result.
        getParentFragmentManager().setFragmentResult(JavaUtils.ensureNonNull(args.getString("request_key")), result);
        dismiss();
    }

    protected String getShareText() {
        return JavaUtils.ensureNonNull(requireArguments().getString("content"));
    }

    /**
     * Adds no extra keys by default.
     */
    protected void putResultExtras(Bundle result) {
    }
}
