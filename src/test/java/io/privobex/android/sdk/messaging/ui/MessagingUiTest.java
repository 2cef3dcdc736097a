/*
 * Robolectric tests for the messaging UI: the message operation sheet, the MessageViewHelper
 * methods that fill in a message row, and the sticker panel with its recent-sticker history.
 * Messages are built the way the SDK hands them over, by writing their fields into a Parcel and
 * reading them back through Message.CREATOR. Dialogs are shown on an AppCompat-themed activity,
 * and their inner views are found by walking the view tree with views().
 */
package io.privobex.android.sdk.messaging.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import io.privobex.android.sdk.messaging.Message;
import io.privobex.android.sdk.messaging.Sticker;
import io.privobex.android.sdk.messaging.User;
import io.privobex.android.sdk.messaging.ui.sticker.panel.StickerHistory;
import io.privobex.android.sdk.messaging.ui.sticker.panel.StickerPanelDialog;
import io.privobex.android.sdk.messaging.ui.sticker.panel.preference.BasePreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MessagingUiTest {

    private static final String IMAGE = "http://127.0.0.1:9/sticker.png";

    private static AppCompatActivity activity() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme must be set before setup creates the views, because AppCompat widgets need an
        // AppCompat theme when they are inflated.
        controller.get().setTheme(R.style.Theme_AppCompat_Light);
        return controller.setup().get();
    }

    /** A message as the SDK hands it over (its Parcel form), made hoursAgo hours ago. */
    private static Message message(String id, String text, String userId, String name, String role,
                                   String stickerUrl, int hoursAgo) {
        // The fields are written in the order Message.CREATOR reads them; one missing or reordered
        // write shifts every field after it.
        Parcel p = Parcel.obtain();
        p.writeString(id);
        p.writeString(text);
        // Multiplying by 3600_000L keeps the sum in long arithmetic; the extra minute keeps the
        // age past the whole hour, e.g. 2 gives 2 h 1 min, which reads as "2 hours ago".
        p.writeLong(System.currentTimeMillis() - hoursAgo * 3600_000L - 60_000L);
        // The user's class name comes before its fields, in the form a nested parcelable is
        // written.
        p.writeString(User.class.getName());
        p.writeString(userId);
        p.writeString(name);
        p.writeString(null);
        p.writeString(role);
        p.writeInt(7);
        p.writeString("ACTIVE");
        p.writeString(stickerUrl);
        // The flag byte is 1 only when a sticker URL was written.
        p.writeByte((byte) (stickerUrl != null ? 1 : 0));
        // Rewinds the parcel so reading starts at the first field written.
        p.setDataPosition(0);
        return Message.CREATOR.createFromParcel(p);
    }

    /**
     * Depth-first walk that lists the root before its children, children in index order, at any
     * depth; it returns an empty list when nothing matches.
     */
    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    @Test
    public void actionSheetRunsTheChosenOperationAndRowHelpersBindAMessage() {
        AppCompatActivity activity = activity();
        Message sticker = message("m1", "[smile]", "u1", "Ann", "MASTER", IMAGE, 0);
        Message guest = message("m2", "hello", null, "Kim", "NORMAL", null, 2);
        final List<String> done = new ArrayList<>();
        MessageOperationDialog sheet = new MessageOperationDialog();
        // Mode 0 gives two rows, with delete as the second.
        sheet.setOperationMode(0);
        sheet.setMessage(sticker);
        sheet.setListener(new MessageOperationDialog.MessageOperationListener() {
            public void pinMessage(Message m) { done.add("pin:" + m.getId()); }
            public void unpinMessage() { done.add("unpin"); }
            public void deleteMessage(Message m) { done.add("delete:" + m.getId()); }
        });
        sheet.show(activity.getSupportFragmentManager(), "operations");
        ShadowLooper.idleMainLooper();
        ListView list = sheet.getDialog().findViewById(android.R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // The delete row is drawn in a reused pin row.
        View delete = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertEquals("Delete message", ((TextView) delete.findViewById(android.R.id.title)).getText().toString());
        // Picking row 1 calls deleteMessage with the message the sheet was given, then dismisses
        // the sheet.
        list.performItemClick(delete, 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("delete:m1"), done);
        // A dismissed dialog fragment has no dialog left.
        assertNull(sheet.getDialog());
        try {
            // Mode 3 is rejected with IllegalArgumentException.
            sheet.setOperationMode(3);
            fail();
        } catch (IllegalArgumentException expected) {
        }

        TextView name = new TextView(activity);
        // The MASTER sender gets the anchor colour and a start drawable instead of the given
        // colour.
        MessageViewHelper.setCreatorName(name, sticker, Color.BLACK);
        assertEquals("Ann", name.getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.color_anchor), name.getCurrentTextColor());
        assertTrue(name.getCompoundDrawablesRelative()[0] != null);
        // A sender with no user id gets the guest suffix and keeps the colour passed in.
        MessageViewHelper.setCreatorName(name, guest, Color.BLACK);
        assertEquals("Kim (guest)", name.getText().toString());
        assertEquals(Color.BLACK, name.getCurrentTextColor());

        TextView time = new TextView(activity);
        MessageViewHelper.setCreatedTime(time, guest, true);
        assertEquals("2 hours ago", time.getText().toString());

        TextView text = new TextView(activity);
        MessageViewHelper.setMessageText(text, sticker);
        // "[smile]" is 7 characters long, and exactly one ImageSpan covers that range.
        assertEquals(1, ((Spanned) text.getText()).getSpans(0, 7, ImageSpan.class).length);
        MessageViewHelper.setMessageText(text, guest);
        assertEquals("hello", text.getText().toString());

        ImageView avatar = new ImageView(activity);
        ColorDrawable placeholder = new ColorDrawable(Color.GRAY);
        MessageViewHelper.loadAvatar(avatar, guest, placeholder, true);
        // With the placeholder passed in, the avatar shows that same drawable instance.
        assertSame(placeholder, avatar.getDrawable());
    }

    @Test
    public void stickerPanelSendsAPickedStickerAndRemembersItAsRecent() {
        AppCompatActivity activity = activity();
        // Preferences are set up before any StickerHistory is made, since the history is later
        // saved and read back.
        BasePreferenceManager.init(activity);
        Map<String, String> set = new LinkedHashMap<>();
        set.put("[smile]", IMAGE);
        set.put("[wink]", IMAGE);
        // One sticker set with two keys; LinkedHashMap keeps "[smile]" first.
        List<Sticker> stickers = Collections.singletonList(new Sticker(IMAGE, set));
        StickerHistory history = new StickerHistory(stickers);
        final List<String> sent = new ArrayList<>();
        StickerPanelDialog panel = new StickerPanelDialog();
        panel.setStickers(stickers);
        panel.setHistory(history);
        panel.setStickerListener(sent::add);
        panel.show(activity.getSupportFragmentManager(), "stickers");
        ShadowLooper.idleMainLooper();

        View root = panel.getDialog().getWindow().getDecorView();
        TabLayout tabs = views(root, TabLayout.class).get(0);
        assertEquals(2, tabs.getTabCount());
        // With an empty history the panel opens on the second tab, the sticker set.
        assertEquals(1, tabs.getSelectedTabPosition());
        RecyclerView grid = null;
        // The grid is the RecyclerView holding exactly the two stickers; if more than one matches,
        // the last one wins.
        for (RecyclerView candidate : views(root, RecyclerView.class)) {
            if (candidate.getAdapter().getItemCount() == 2) {
                grid = candidate;
            }
        }
        // A fixed 800 by 800 measure and layout make the RecyclerView create its child views;
        // without them getChildAt(0) is null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 800, 800);
        // The first cell is "[smile]", given the key order of the set.
        grid.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("[smile]"), sent);
        assertEquals(Arrays.asList("[smile]"), history.getRecentKeys());
        // Picking a sticker also dismisses the panel.
        assertNull(panel.getDialog());
        // Once saved, a new history built from the same stickers reads back the recent key.
        history.save();
        StickerHistory reloaded = new StickerHistory(stickers);
        assertEquals(Arrays.asList("[smile]"), reloaded.getRecentKeys());

        StickerPanelDialog again = new StickerPanelDialog();
        again.setStickers(stickers);
        again.setHistory(reloaded);
        again.show(activity.getSupportFragmentManager(), "stickers");
        ShadowLooper.idleMainLooper();
        // With a recent sticker stored, the panel opens on the first tab instead.
        assertEquals(0, views(again.getDialog().getWindow().getDecorView(), TabLayout.class).get(0).getSelectedTabPosition());
    }
}
