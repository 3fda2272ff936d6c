package com.enmonster.gsbase.gsbaseui;

import android.support.v7.app.AppCompatActivity;

/**
 * Root of the app's screens. It sets no content; each screen sets its own layout.
 */
public class gsBaseActivity extends AppCompatActivity {
}
