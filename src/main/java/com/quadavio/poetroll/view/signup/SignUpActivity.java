/*
 * A plain activity that only shows the sign-up layout and has no input handling of its own.
 */
package com.quadavio.poetroll.view.signup;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.quadavio.poetroll.R;

public class SignUpActivity extends Activity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signup);

    }
}
