/*
 * Shows the activity_reset_password_next layout and nothing more. onCreate sets the content view,
 * wiring no views and reading no data.
 */
package com.teltedor.brasavik.app.login.register;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.teltedor.brasavik.R;

public class ResetPasswordNextActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_next);
    }
}
