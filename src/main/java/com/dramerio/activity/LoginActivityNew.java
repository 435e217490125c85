/*
 * Puts LoginFragmentNew into the root content view in onCreate, replacing any fragment already
 * there, so the fragment does the screen's work.
 */
package com.dramerio.activity;

import android.os.Bundle;

import com.dramerio.fragment.LoginFragmentNew;

/** The login screen: hosts LoginFragmentNew. */
public class LoginActivityNew extends AbstractBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fm.beginTransaction().replace(android.R.id.content, new LoginFragmentNew()).commit();
    }
}
