package com.seldator.wifimedic.activity;

import android.app.Activity;

public class SpeedTestActivity extends Activity {
}
