package com.seldator.wifimedic.activity;

import android.app.Activity;

public class AddServerPortActivity extends Activity {
}
