/*
 * Contract for reacting to a back press, with the outcome reported as a boolean.
 */
package com.dalsavia.sdk.ui.fragment;

public interface FragmentBackHandler {
    boolean onBackPressed();
}
