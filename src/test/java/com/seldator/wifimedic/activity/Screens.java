package com.seldator.wifimedic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Steps that several screen tests share. */
final class Screens {

	private Screens() {
	}

	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Fills and saves UpdateCustomeServer as started by the given intent. */
	static void saveCustomeServer(Intent intent, String title, String link) {
		assertEquals(UpdateCustomeServer.class.getName(), intent.getComponent().getClassName());
		UpdateCustomeServer editor = Robolectric.buildActivity(UpdateCustomeServer.class, intent).setup().get();
		((EditText) editor.findViewById(R.id.editTitel)).setText(title);
		((EditText) editor.findViewById(R.id.editLink)).setText(link);
		editor.findViewById(R.id.btnDone).performClick();
		assertTrue(editor.isFinishing());
	}

	/**
	 * Runs the main thread's queued work until the condition holds, 30 s at most (JmDNS drops a
	 * service some 10 s after its goodbye); returns whether it holds.
	 */
	static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return condition.getAsBoolean();
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		assertTrue(waitFor(condition));
	}
}
