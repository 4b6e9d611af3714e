package cz.selrenor.alcomalinkcalculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Test helpers: typing as a user does, reading texts, following started activities. */
final class Ui {
	private Ui() {}

	/** Types into a field and presses Done on the keyboard. */
	static void type(View root, int id, String text) {
		TextView field = (TextView) root.findViewById(id);
		field.setText(text);
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
	}

	/** Taps a tab's save button, names the link and confirms. */
	static void save(View tab, String name) {
		tab.findViewById(R.id.ulozButton).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.input)).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void idle() {
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	static MainActivity main() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	/** Starts, as the system would, the activity that the given one asked for last. */
	static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Activity next = Robolectric.buildActivity(classOf(intent), intent).setup().get();
		idle();
		return next;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens row i of the Utility list. */
	static Activity utility(int row) {
		Activity utility = Robolectric.buildActivity(Utility.class).setup().get();
		ListView list = (ListView) utility.findViewById(android.R.id.list);
		shadowOf(list).performItemClick(row);
		return next(utility);
	}
}
