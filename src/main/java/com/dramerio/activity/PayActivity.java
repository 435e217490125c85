/*
 * Puts PayFragment into the root content view in onCreate, replacing any fragment already there,
 * so the fragment does the paying.
 */
package com.dramerio.activity;

import android.os.Bundle;

import com.dramerio.fragment.PayFragment;

/** Paying for cloud storage: hosts PayFragment. */
public class PayActivity extends AbstractBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fm.beginTransaction().replace(android.R.id.content, new PayFragment()).commit();
    }
}
