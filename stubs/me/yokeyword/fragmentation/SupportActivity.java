/*
 * Stand-in for the Fragmentation library's SupportActivity (not served by any registry here).
 * Written from this project's callers: the top screen, pop, popTo, back handling and a listing of
 * the fragment stack.
 */
package me.yokeyword.fragmentation;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends FragmentActivity {

    /**
     * The screen on top: the last added SupportFragment that is not hidden.
     */
    public SupportFragment getTopFragment() {
        SupportFragment top = null;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f instanceof SupportFragment && f.isAdded() && !f.isHidden()) {
                    top = (SupportFragment) f;
                }
            }
        }
        return top;
    }

    public void pop() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Pops screens until one of the target class is on top; with includeTarget it is popped too.
     */
    public void popTo(Class<?> target, boolean includeTarget) {
        FragmentManager fm = getSupportFragmentManager();
        while (fm.getBackStackEntryCount() > 0 && !target.isInstance(getTopFragment())) {
            fm.popBackStackImmediate();
        }
        if (includeTarget && target.isInstance(getTopFragment())) {
            fm.popBackStackImmediate();
        }
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        // The back press is not offered to fragments here; Fragmentation lets the top
        // SupportFragment's onBackPressedSupport handle it before popping.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            finish();
        }
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    public void showFragmentStackHierarchyView() {
        new AlertDialog.Builder(this).setTitle("Fragment stack").setMessage(stackHierarchy()).show();
    }

    public void logFragmentStackHierarchy(String tag) {
        Log.i(tag, stackHierarchy());
    }

    private String stackHierarchy() {
        StringBuilder sb = new StringBuilder();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f != null) {
                    sb.append(f.getClass().getSimpleName()).append(f.isHidden() ? " (hidden)" : "").append('\n');
                }
            }
        }
        return sb.toString();
    }
}
