// Stand-in for Cyanea's themed activity (not served by any registry): a plain AppCompatActivity.
package com.jaredrummler.cyanea.app;

import androidx.appcompat.app.AppCompatActivity;

public class CyaneaAppCompatActivity extends AppCompatActivity {
}
