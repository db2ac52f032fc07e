/*
 * Empty AppCompat activity subclass with no behavior beyond its base class.
 */
package com.galveto.lgbtmessenger.gocoder;

import android.support.v7.app.AppCompatActivity;

public class GoCoderActivity extends AppCompatActivity {
}
