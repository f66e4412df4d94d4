/*
 * Full-screen spinner dialog. The static show first dismisses any spinner held under the same tag,
 * then shows a new one at once with showNow. The options go into the arguments bundle and the
 * listeners into plain fields. onCreateDialog builds a titleless dialog that holds only a
 * ProgressBar on a transparent window, and onCancel and onDismiss forward to the stored listeners.
 * Because those fields are not saved, a recreated spinner has no listeners.
 */
package com.caldevel.android.ui.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * A spinner over the screen. Back always cancels it (and calls the cancel listener); the listeners
 * are not kept when the dialog is recreated.
 */
public class LoadingDialogFragment extends DialogFragment {

    /**
     * Shared by show and dismiss; dismiss finds the current spinner through this tag.
     */
    private static final String TAG = "loading_dialog";

    private DialogInterface.OnCancelListener onCancelListener;
    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * Dims the background and sets no listeners.
     */
    public static void show(FragmentManager fragmentManager, boolean cancelOnTouchOutside) {
        show(fragmentManager, cancelOnTouchOutside, true, null, null);
    }

    /**
     * Shows the spinner, replacing one already shown.
     *
     * @param cancelOnTouchOutside a touch outside the spinner cancels it like Back does
     * @param dimBackground        whether the screen behind is dimmed
     */
    public static void show(FragmentManager fragmentManager, boolean cancelOnTouchOutside, boolean dimBackground,
                            DialogInterface.OnCancelListener onCancelListener,
                            DialogInterface.OnDismissListener onDismissListener) {
        // Removes a spinner already held under TAG, so a second show replaces the first instead of
        // stacking a new one on top.
        dismiss(fragmentManager);

        Bundle args = new Bundle();
        args.putBoolean("cancel_on_touch_outside", cancelOnTouchOutside);
        args.putBoolean("dim_background", dimBackground);

        LoadingDialogFragment fragment = new LoadingDialogFragment();
        fragment.setArguments(args);
        // The listeners go into fields rather than the bundle. After the fragment is recreated
        // both are null, and the null checks in onCancel and onDismiss skip them.
        fragment.onCancelListener = onCancelListener;
        fragment.onDismissListener = onDismissListener;
        // Shown at once, so that a dismiss() right after finds it.
        fragment.showNow(fragmentManager, TAG);
    }

    /**
     * Uses dismissAllowingStateLoss so it does not throw after the activity has saved its state.
     * It does nothing when the tag is free or is held by a different fragment type.
     */
    public static void dismiss(FragmentManager fragmentManager) {
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        if (fragment instanceof LoadingDialogFragment) {
            ((LoadingDialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(requireContext()));
        // getBoolean returns false for a missing key, so a spinner without this flag set does not
        // cancel on an outside touch.
        dialog.setCanceledOnTouchOutside(requireArguments().getBoolean("cancel_on_touch_outside"));

        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent background leaves only the spinner visible. The dim flag is cleared
            // only when dim_background is false; otherwise the dialog theme's default dimming
            // stays.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (!requireArguments().getBoolean("dim_background")) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        return dialog;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // A cancel by Back or by an outside touch is followed by a dismiss, so for one cancel this
        // listener runs first and the dismiss listener runs after it.
        super.onCancel(dialog);
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
