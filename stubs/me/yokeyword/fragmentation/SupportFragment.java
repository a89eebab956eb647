/*
 * Stand-in for the Fragmentation library's SupportFragment (not served by any registry here).
 * Written from this project's callers: start() puts a screen on top in the same container, pop()
 * goes back, and onSupportVisible() runs whenever the screen becomes visible.
 */
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class SupportFragment extends Fragment {

    public static final int RESULT_OK = Activity.RESULT_OK;

    /**
     * Adds the new screen on top, hides this one and records the step on the back stack.
     */
    public void start(SupportFragment to) {
        getFragmentManager().beginTransaction()
                .add(getId(), to)
                .hide(this)
                .addToBackStack(null)
                .commit();
    }

    public void pop() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onSupportVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            onSupportVisible();
        }
    }

    /**
     * Called when this screen is resumed while shown, or shown again after the screen above it is
     * popped.
     */
    public void onSupportVisible() {
    }

    /**
     * Never called in this stub; Fragmentation calls it when a screen started for result pops.
     */
    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }
}
