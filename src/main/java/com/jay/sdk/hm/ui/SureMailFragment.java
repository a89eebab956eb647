/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.jay.sdk.hm.ui;

public class SureMailFragment {
}
