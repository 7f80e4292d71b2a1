/*
 * Callback interface that reports the position of a newly selected page.
 */
package com.alnevan.gogoFit.activity;

public interface PageSelectedListener {
    public void onPageSelected(int position);
}
