package com.seldator.wifimedic.activity;

/**
 * Screen for editing the server port, on AddServerIPAddressActivity's screen. An empty port is
 * refused with an alert and the screen stays open; the layout's number input lets only digits in.
 */
public class AddServerPortActivity extends AddServerIPAddressActivity {

	@Override
	protected int getLayout() {
		return R.layout.add_server_port_layout;
	}

	@Override
	protected String getTitleText() {
		return "Server Port";
	}

	@Override
	protected String getValue() {
		return global.getSettingActivity().getServerPort();
	}

	@Override
	protected boolean isValid(String value) {
		return !value.equals("");
	}

	@Override
	protected void setValue(String value) {
		global.getSettingActivity().setServerPort(value);
	}

	@Override
	protected String getError() {
		return "Invalid Port";
	}
}
