/*
 * Stand-in for the Fragmentation library's DefaultNoAnimator: no animation on screen changes.
 */
package me.yokeyword.fragmentation.anim;

public class DefaultNoAnimator extends FragmentAnimator {
}
