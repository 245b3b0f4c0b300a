package com.quabedor.fakecall;

import android.support.v7.app.AppCompatActivity;

/**
 * Replaced by AppCompatActivity
 */

@Deprecated
public class FcActionBarActivity extends AppCompatActivity { }
