/*
 * Keeps the fragment's inflated view and host activity, passes dialog calls to the host, and hides
 * the keyboard. The host must be an AbstractBaseActivity for the dialog calls, and activity stays
 * null until onAttach runs.
 */
package com.dramerio.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dramerio.activity.AbstractBaseActivity;

/** Base of the app's fragments: the inflated view, the host activity and its dialog helpers. */
public class BaseFragment extends Fragment {
    public View view;
    public Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the fragment is attached to an Activity; any other Context throws
        // ClassCastException.
        activity = (Activity) context;
    }

    public void showDialog(boolean isOnTouch) {
        ((AbstractBaseActivity) activity).showDialog(isOnTouch);
    }

    public void cancelDialog() {
        ((AbstractBaseActivity) activity).cancelDialog();
    }

    public void hideSoftInput() {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to hide, so nothing happens.
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Height of the status bar. */
    public int getBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The status-bar height is 0 when the platform resource is not found.
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}
