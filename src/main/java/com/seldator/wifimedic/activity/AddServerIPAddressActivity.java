package com.seldator.wifimedic.activity;

import android.app.Activity;

public class AddServerIPAddressActivity extends Activity {
}
