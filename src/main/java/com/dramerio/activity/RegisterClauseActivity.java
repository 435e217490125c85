/*
 * Builds the screen in code from one TextView holding the register_clause string, with no layout
 * file and no buttons.
 */
package com.dramerio.activity;

import android.os.Bundle;
import android.widget.TextView;

import dramerio.tallanor.R;

/** The terms of use that registering agrees to. */
public class RegisterClauseActivity extends AbstractBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView clause = new TextView(this);
        clause.setText(R.string.register_clause);
        setContentView(clause);
    }
}
