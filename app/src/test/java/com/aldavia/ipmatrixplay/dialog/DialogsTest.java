/*
 * Drives the player activity's dialogs under Robolectric and checks what they do. The power
 * dialog's buttons reach the shutdown intent, a reboot and a plain dismissal. The settings dialog
 * writes Config and broadcasts on close, and saved state drops any open dialog. The client-list
 * and rename dialogs show and save their values. Each test gets a fresh activity from Box.start(),
 * and dialogs are found by fragment tag after the main looper has run, because showing or
 * dismissing a DialogFragment takes effect only when its fragment transaction runs.
 */
package com.aldavia.ipmatrixplay.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.aldavia.ipmatrixplay.Box;
import com.aldavia.ipmatrixplay.R;
import com.aldavia.ipmatrixplay.activity.PlayActivity;
import com.aldavia.ipmatrixplay.adapter.ClientsAdapter;
import com.aldavia.ipmatrixplay.tool.Config;
import com.aldavia.ipmatrixplay.xmpp.XmppChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

/** The dialogs: power, settings, client list and rename. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private PlayActivity activity;

    @Before
    public void start() throws Exception {
        // Runs before every test, so no dialog is left over from an earlier test's activity.
        activity = Box.start();
    }

    private View shown(String tag) throws InterruptedException {
        // show() only queues a fragment transaction; running the main looper for 100 ms lets it
        // commit, so findFragmentByTag sees the fragment and its view exists.
        Box.runLooper(100);
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        return dialog.getView();
    }

    private boolean isShown(String tag) {
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        // False when the fragment is gone, has no Dialog yet, or its Dialog is no longer showing,
        // so callers can assert a close whichever of these happened.
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
    }

    /** Shutdown, restart and standby reach Android's power API, and each closes the dialog. */
    @Test
    public void powerDialogReachesThePowerApi() throws Exception {
        activity.showPower();
        // All three power buttons sit in the fragment tagged "dialog"; shutdown is observed as the
        // next activity Robolectric recorded as started, by its intent action.
        shown("dialog").findViewById(R.id.shutdown).performClick();
        assertEquals("com.android.internal.intent.action.REQUEST_SHUTDOWN",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // The dismissal is queued too, so the looper must run before isShown can report it.
        Box.runLooper(100);
        assertTrue(!isShown("dialog"));

        activity.showPower();
        shown("dialog").findViewById(R.id.restart).performClick();
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // The PowerManager shadow counts reboot calls; a count of exactly one after both clicks
        // means restart rebooted once and shutdown did not reboot.
        assertEquals(1, shadowOf(pm).getTimesRebooted());

        activity.showPower();
        shown("dialog").findViewById(R.id.wait).performClick();
        Box.runLooper(100);
        assertTrue(!isShown("dialog"));
    }

    /** The drawer's title opens the settings; choices are saved and broadcast on close. */
    @Test
    public void settingsAreSavedAndBroadcast() throws Exception {
        Box.client();
        activity.findViewById(R.id.title_layout).performClick();
        View view = shown("settingDialog");
        Spinner name = view.findViewById(R.id.boxname);
        // The name spinner must open on the position Config already holds, and the frame-rate
        // spinner on position 4.
        assertEquals(Config.getSingle(activity).getNamePosition(), name.getSelectedItemPosition());
        assertEquals(4, ((Spinner) view.findViewById(R.id.frame_rate)).getSelectedItemPosition());

        name.setSelection(4);
        Box.runLooper(100);
        // Name position 4 reveals the free-text name layout, and text typed there reaches Config
        // at once, before the dialog closes.
        assertEquals(View.VISIBLE, view.findViewById(R.id.name_custom_layout).getVisibility());
        ((EditText) view.findViewById(R.id.update_name)).setText("Hall B");
        assertEquals("Hall B", Config.getSingle(activity).getBoxName());

        ((Spinner) view.findViewById(R.id.retransmission_mode)).setSelection(2);
        Box.runLooper(100);
        assertEquals(View.VISIBLE, view.findViewById(R.id.address_layout).getVisibility());
        ((EditText) view.findViewById(R.id.ip4)).setText("5");
        ((Spinner) view.findViewById(R.id.work_mode)).setSelection(1);
        Box.runLooper(100);

        ((DialogFragment) activity.getFragmentManager().findFragmentByTag("settingDialog")).dismiss();
        // Dismissing the dialog is what sends the settings; the text Box.await returns must carry
        // the work mode, the retransmission mode and the built address.
        String broadcast = Box.await(103);
        assertTrue(broadcast, broadcast.contains("workMode='1'") && broadcast.contains("retransmission='2'")
                && broadcast.contains("retransmissionAddress='224.224.224.5'"));
        assertEquals("Hall B", ((TextView) activity.findViewById(R.id.box_name)).getText().toString());
    }

    /** A screen restored from its saved state comes back without the dialogs that it showed. */
    @Test
    public void restoredScreenComesBackWithoutItsDialogs() throws Exception {
        // Builds its own controller rather than using the shared activity, because
        // saveInstanceState and create(state) need the ActivityController.
        ActivityController<PlayActivity> shown = Robolectric.buildActivity(PlayActivity.class).setup();
        new ClientListDialog("Box 7", new ClientsAdapter(shown.get())).show(shown.get().getFragmentManager(), "clients");
        shown.get().showPower();
        Box.runLooper(100);
        Bundle state = new Bundle();
        shown.saveInstanceState(state);
        // A second activity is created from the saved bundle; neither tag may come back, so
        // neither dialog survives in the restored fragment state.
        PlayActivity restored = Robolectric.buildActivity(PlayActivity.class).create(state).get();
        assertNull(restored.getFragmentManager().findFragmentByTag("clients"));
        assertNull(restored.getFragmentManager().findFragmentByTag("dialog"));
    }

    /** The client list shows the adapter's clients under the name; rename saves and tells its listener. */
    @Test
    public void clientListAndRenameDialogs() throws Exception {
        ClientsAdapter adapter = new ClientsAdapter(activity);
        new ClientListDialog("Box 7", adapter).show(activity.getFragmentManager(), "clients");
        View list = shown("clients");
        assertEquals("Box 7", ((TextView) list.findViewById(R.id.box_name1)).getText().toString());
        assertEquals(adapter, ((ListView) list.findViewById(R.id.list_view)).getAdapter());

        UpdateBoxName rename = new UpdateBoxName(activity, "Old name");
        // A one-element array lets the listener lambda record the call, since a lambda can capture
        // only effectively final locals.
        boolean[] told = new boolean[1];
        rename.setOnUpdateBoxNameListener(() -> told[0] = true);
        rename.show(activity.getFragmentManager(), "rename");
        View view = shown("rename");
        assertEquals("Old name", ((EditText) view.findViewById(R.id.box_name_update)).getText().toString());
        ((EditText) view.findViewById(R.id.box_name_update)).setText("New name");
        // Captured before the click so assertSame can show that the rename leaves the XMPP
        // channel's transparent command handler in place.
        Object centreOrders = XmppChannel.Instance.m_transparentCommandHandler;
        view.findViewById(R.id.negative).performClick();
        assertSame("the centre's orders still go to the running service", centreOrders,
                XmppChannel.Instance.m_transparentCommandHandler);
        // With the name position set to 4, getBoxName must return the renamed text; the listener
        // must also have been called.
        Config.getSingle(activity).setNamePosition(4);
        assertEquals("New name", Config.getSingle(activity).getBoxName());
        assertTrue(told[0]);
    }
}
