/*
 * Drives the typed-search path through AppRun: typeSearch opens the search panel with a shake and
 * submits a query, and the tests then poll the activity, the player binder and the toasts for what
 * the search produced. Each test gets a fresh AppRun before it runs and closes it afterwards, so
 * no player or server carries over; card finds a pager page by the title it shows.
 */
package com.elbelix.voice.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.TextView;

import com.elbelix.voice.music.player.PlayQueue;
import com.elbelix.voice.music.view.AutoProgressbar;
import com.elbelix.voice.music.view.BlurView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TypedSearchTest {

    private AppRun run;

    @Before
    public void start() throws Exception {
        run = new AppRun();
    }

    @After
    public void stop() {
        run.close();
    }

    /**
     * Resolves a string resource through the activity, so assertions compare against the text the
     * app itself shows.
     */
    private String text(int id) {
        return run.activity.getString(id);
    }

    /** A shake opens the panel, a query and Enter plays what it finds. */
    @Test
    public void typedQueryPlaysItsResults() throws Exception {
        run.typeSearch("周杰伦");
        assertEquals("Searching for \"周杰伦\"…", ShadowToast.getTextOfLatestToast());
        // The result arrives later, so the test polls until the player screen exists and the
        // binder reports playing.
        run.until(() -> run.activity.playerLayout != null && run.binder().isPlaying());
        PlayQueue queue = run.binder().getQueue();
        assertEquals(3, queue.size());
        assertEquals("晴天", queue.getCurrent().getName());
        // After a further 300 ms the search panel, the parent of the query field, has closed.
        run.idle(300);
        assertEquals(View.GONE, ((View) run.activity.findViewById(R.id.id_edt_search_name).getParent()).getVisibility());
    }

    @Test
    public void emptyQueryAndClosingThePanelSearchNothing() {
        run.typeSearch("");
        run.idle(300);
        View panel = (View) run.activity.findViewById(R.id.id_edt_search_name).getParent();
        assertEquals(View.GONE, panel.getVisibility());
        // Both the touch view and the settings button close a panel the shake reopened.
        for (int id : new int[] {R.id.id_touch_view, R.id.id_btn_settings}) {
            run.shake();
            assertEquals(View.VISIBLE, panel.getVisibility());
            run.activity.findViewById(id).performClick();
            run.idle(300);
            assertEquals(View.GONE, panel.getVisibility());
        }
        assertEquals(0, ShadowToast.shownToastCount());
        // Nothing was searched: no toast, the cloud request cancelled and no player screen built.
        assertTrue(run.activity.cloudManager.isCancelled());
        assertNull(run.activity.playerLayout);
    }

    /** A query the server finds nothing for, or a server out of reach, shows search_error. */
    @Test
    public void noSongsOrNoServerShowSearchError() throws Exception {
        run.typeSearch("nothing-like-this");
        run.until(() -> text(R.string.search_error).equals(ShadowToast.getTextOfLatestToast()));
        // With the server stopped, a query that would otherwise match also ends in search_error.
        run.server.stop();
        ShadowToast.reset();
        run.typeSearch("十年");
        run.until(() -> text(R.string.search_error).equals(ShadowToast.getTextOfLatestToast()));
        run.idle(1000);
        assertEquals(View.GONE, run.activity.speechLayout.getVisibility());
        // The speech layer is hidden again and its button is back in state 1.
        assertEquals(1, run.activity.speechLayout.voiceButton.getState());
    }

    @Test
    public void aRepeatSearchReplacesTheList() throws Exception {
        run.typeSearch("周杰伦");
        run.until(() -> run.activity.playerLayout != null && run.binder().isPlaying());
        run.typeSearch("海阔天空");
        // The second query's single result replaces the earlier queue instead of adding to it.
        run.until(() -> run.binder().getQueue().size() == 1 && run.binder().isPlaying());
        assertEquals("海阔天空", run.binder().getQueue().getCurrent().getName());
    }

    /** Cards show each track; covers toggle or switch; the pager and the background follow. */
    @Test
    public void playerScreenCardsControlPlayback() throws Exception {
        run.typeSearch("陈奕迅");
        run.until(() -> run.activity.playerLayout != null && run.binder().isPlaying());
        PlayerLayout player = run.activity.playerLayout;
        PlayerBinder binder = run.binder();
        // Waits until the current track's cover differs from what getCover returns for null, so
        // the card has its loaded cover before its texts are read.
        run.until(() -> binder.getCover(binder.getQueue().getCurrent()) != binder.getCover(null));
        View first = card(player, 0);
        assertEquals("因为爱情", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("by 陈奕迅-王菲", ((TextView) first.findViewById(R.id.subtitle)).getText().toString());
        assertEquals("因为爱情", ((TextView) first.findViewById(R.id.album)).getText().toString());

        // Clicking the playing card's icon pauses playback; a second click resumes it.
        first.findViewById(R.id.icon).performClick();
        assertEquals(false, binder.isPlaying());
        assertEquals("pause", ((TextView) first.findViewById(R.id.play_pause_text)).getText().toString());
        first.findViewById(R.id.icon).performClick();
        assertEquals("play", ((TextView) first.findViewById(R.id.play_pause_text)).getText().toString());
        assertTrue(binder.isPlaying());

        ((MediaPlayer.OnBufferingUpdateListener) AppRun.field(run.lastPlayer, MediaPlayer.class,
                "mOnBufferingUpdateListener")).onBufferingUpdate(run.lastPlayer, 40);
        run.idle(30000);
        // The buffering callback reported 40 and 30 s passed on the looper clock, so the bar holds
        // a buffer of 40 and a position near 30000 / 217000 × 100 ≈ 13.8 percent, within 1.
        assertEquals(40f, AppRun.field(player.progressBar, AutoProgressbar.class, "bufferPosition"));
        assertEquals(30000f / 217000 * 100, player.progressBar.getPosition(), 1f);

        // Clicking the second card's icon switches playback to its track, and within 1.5 s the
        // pager follows to page 1.
        card(player, 1).findViewById(R.id.icon).performClick();
        run.until(() -> binder.isPlaying() && binder.getCover(binder.getQueue().getCurrent()) != binder.getCover(null));
        assertEquals("十年", binder.getQueue().getCurrent().getName());
        run.idle(1500);
        assertEquals(1, player.viewPager.getCurrentItem());

        Drawable background = player.findViewById(R.id.blur_view).getBackground();
        player.viewPager.setCurrentItem(0);
        run.idle(300);
        // Paging back to the first card must replace the blur view's background.
        run.until(() -> player.findViewById(R.id.blur_view).getBackground() != background);
        assertNotSame(background, player.findViewById(R.id.blur_view).getBackground());
        LruCache<?, ?> blurs = (LruCache<?, ?>) AppRun.field(player.findViewById(R.id.blur_view), BlurView.class, "cache");
        assertFalse(blurs.snapshot().isEmpty());
        // 90 × 90 pixels at 4 bytes each is 32400, so a size of at least that per cached blur
        // shows the cache is weighed in bytes, not in entries.
        assertTrue("weighed in bytes", blurs.size() >= 90 * 90 * 4 * blurs.snapshot().size());
    }

    /** The pager's page that shows the queue's track at this position. */
    static View card(PlayerLayout player, int position) {
        String name = player.playlist.getQueue().getTrack(position).getName();
        // Pages are searched by the title they show, so the match does not rest on the order of
        // the pager's children; no match fails the test with the track's name.
        for (int i = 0; i < player.viewPager.getChildCount(); i++) {
            View page = player.viewPager.getChildAt(i);
            if (name.equals(((TextView) page.findViewById(R.id.title)).getText().toString())) {
                return page;
            }
        }
        throw new AssertionError("no card for " + name);
    }
}
