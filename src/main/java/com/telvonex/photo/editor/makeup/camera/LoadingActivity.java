/*
 * Shows the loading layout and stores the running instance in the static activity field, where it
 * stays until another instance replaces it.
 */
package com.telvonex.photo.editor.makeup.camera;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class LoadingActivity extends AppCompatActivity {

    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = LoadingActivity.this;
        setContentView(R.layout.activity_loading);

    }
}
