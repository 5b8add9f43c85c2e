/*
 * Shows the about screen by inflating the about layout when the activity is created.
 */
package com.sellanor.ryan.mini_player.ui;

import android.app.Activity;
import android.os.Bundle;

import com.sellanor.ryan.mini_player.R;

public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
    }
}
