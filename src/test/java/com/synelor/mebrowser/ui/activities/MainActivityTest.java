package com.synelor.mebrowser.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.synelor.mebrowser.ui.components.CustomWebView;
import com.synelor.mebrowser.utils.UpDataService;
import com.vc.HostRunner;
import com.vc.R;
import com.vc.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** I1 and I2: every URL is checked with the server's whitelist before it loads; bookmarks and history. */
@RunWith(HostRunner.class)
public class MainActivityTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity start(String parent) {
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("userid", parent)).setup().get();
    }

    private static void go(MainActivity activity, String url) {
        ((AutoCompleteTextView) activity.findViewById(R.id.UrlText)).setText(url);
        activity.findViewById(R.id.GoBtn).performClick();
    }

    @Test
    public void allowedUrlLoadsAndOtherIsShielded() throws Exception {
        Store.table("whitelist").put("parent-i1", new ArrayList<>(Arrays.asList("http://kids.example/")));
        MainActivity activity = start("parent-i1");
        final CustomWebView web = (CustomWebView) activity.findViewById(R.id.webview);
        final ListView home = (ListView) activity.findViewById(R.id.ListView);
        waitFor(() -> home.getAdapter() != null && home.getAdapter().getCount() > 0);
        assertEquals(3, home.getAdapter().getCount());

        go(activity, "kids.example/page");
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://kids.example/page", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://kids.example/page");

        // a link inside the allowed page is checked too
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://games.example/play");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt) != null);
        final Dialog linkShield = ShadowDialog.getLatestDialog();
        assertTrue(linkShield.isShowing());
        assertEquals("http://games.example/play", ((TextView) linkShield.findViewById(R.id.dialog_txt)).getText().toString());

        go(activity, "games.example");
        waitFor(() -> ShadowDialog.getLatestDialog() != linkShield);
        Dialog shield = ShadowDialog.getLatestDialog();
        assertTrue(shield.isShowing());
        assertEquals("games.example", ((TextView) shield.findViewById(R.id.dialog_txt)).getText().toString());
        assertEquals("http://kids.example/page", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void bookmarkSavedThenOpenedFromTheList() {
        EditBookmarkActivity edit = Robolectric.buildActivity(EditBookmarkActivity.class, new Intent()
                .putExtra("EXTRA_ID_BOOKMARK_ID", -1L).putExtra("EXTRA_ID_BOOKMARK_TITLE", "Kids")
                .putExtra("EXTRA_ID_BOOKMARK_URL", "http://kids.example/")).setup().get();
        edit.findViewById(R.id.EditBookmarkActivity_BtnOk).performClick();
        assertTrue(edit.isFinishing());

        MainActivity browser = start("parent-i2");
        browser.findViewById(R.id.menu_sc_btn).performClick();
        BookmarksHistoryActivity tabs = Robolectric.buildActivity(BookmarksHistoryActivity.class,
                shadowOf(browser).getNextStartedActivityForResult().intent).setup().visible().get();
        Activity bookmarks = tabs.getLocalActivityManager().getCurrentActivity();
        ListView view = (ListView) bookmarks.findViewById(R.id.BookmarksListActivity_List);
        assertTrue(view.isShown() && view.getHeight() > 0);
        assertEquals(1, view.getChildCount());
        shadowOf(view).performItemClick(0);
        assertEquals("http://kids.example/", shadowOf(bookmarks).getResultIntent().getStringExtra("EXTRA_ID_URL"));
    }

    @Test
    public void historyRecordedAndClearedOnExit() throws Exception {
        MainActivity activity = start("parent-i2");
        final CustomWebView web = (CustomWebView) activity.findViewById(R.id.webview);
        web.loadUrl("http://kids.example/story");
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Story");
        final ListView[] history = new ListView[1];
        waitFor(() -> {
            history[0] = (ListView) Robolectric.buildActivity(HistoryListActivity.class).setup().get()
                    .findViewById(R.id.HistoryListActivity_List);
            return history[0].getAdapter().getCount() > 0;
        });
        assertEquals(1, history[0].getAdapter().getCount());

        activity.findViewById(R.id.menu_tc_btn).performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        ((CheckBox) exit.findViewById(R.id.exit_box)).setChecked(true);
        exit.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        ListView cleared = (ListView) Robolectric.buildActivity(HistoryListActivity.class).setup().get()
                .findViewById(R.id.HistoryListActivity_List);
        assertEquals(0, cleared.getAdapter().getCount());
    }

    @Test
    public void siteAddedToTheOwnGroupNeedsNameAndUrl() {
        AddUrlDialog dialog = Robolectric.buildActivity(AddUrlDialog.class).setup().get();
        dialog.findViewById(R.id.add_true).performClick();
        assertTrue(!dialog.isFinishing());
        ((TextView) dialog.findViewById(R.id.add_name)).setText("Kids");
        ((TextView) dialog.findViewById(R.id.add_url)).setText("kids.example");
        dialog.findViewById(R.id.add_true).performClick();
        assertTrue(dialog.isFinishing());

        AddAddressActivity sites = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        android.widget.ExpandableListView groups = (android.widget.ExpandableListView) sites.findViewById(R.id.add_eListView);
        assertNotNull(groups.getExpandableListAdapter());
        assertEquals(1, groups.getExpandableListAdapter().getChildrenCount(10));
    }

    @Test
    public void updateDownloadedThenHandedToTheInstaller() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Robolectric.buildService(UpDataService.class).create().startCommand(0, 1);
        final android.app.Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
    }
}
