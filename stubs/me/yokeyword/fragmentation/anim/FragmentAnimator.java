/*
 * Stand-in for the Fragmentation library's FragmentAnimator: the animations of a screen change.
 * This stand-in switches screens without animation.
 */
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}
