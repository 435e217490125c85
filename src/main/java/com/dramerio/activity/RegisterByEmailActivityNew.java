package com.dramerio.activity;

import android.os.Bundle;

import com.dramerio.fragment.RegisterFragmentNew;

/** Registering by e-mail; the form takes an e-mail address as the account name: hosts RegisterFragmentNew. */
public class RegisterByEmailActivityNew extends AbstractBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fm.beginTransaction().replace(android.R.id.content, new RegisterFragmentNew()).commit();
    }
}
