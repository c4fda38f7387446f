/*
 * Activity that only shows the activity_test_noti layout; AlarmHelper's notifications open it.
 */
package com.example.sonpham.devteamuserlibrary;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class TestNotiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R2.layout.activity_test_noti);
    }
}
