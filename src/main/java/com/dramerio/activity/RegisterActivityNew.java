/*
 * Puts RegisterFragmentNew into the root content view in onCreate, replacing any fragment already
 * there, so the fragment does the registering.
 */
package com.dramerio.activity;

import android.os.Bundle;

import com.dramerio.fragment.RegisterFragmentNew;

/** Registering by phone: hosts RegisterFragmentNew. */
public class RegisterActivityNew extends AbstractBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fm.beginTransaction().replace(android.R.id.content, new RegisterFragmentNew()).commit();
    }
}
