/*
 * Robolectric tests of the subject list inside HomeActivity. A single topic gives one tab whose
 * SubjectFragment posts to getlist.php and fills a RecyclerView with text, image, GIF and video
 * rows, plus a load-more footer row while more pages remain. Rows are reached by scrolling them
 * into view. The tests check the form bodies MockApi recorded, the loading, empty and error
 * layouts, paging and refresh, vote counts and colours, image loading, and video playback with
 * ShadowMediaPlayer.
 */
package com.sytevex.gc.fragment;

import static launcher.AppLauncher.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alsabex.base.util.ShareUtils;
import com.melnonia.recycler.multi.loadmore.HeaderFooterAdapter;
import com.sytevex.gc.MockApi;
import com.sytevex.gc.R;
import com.sytevex.gc.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class SubjectListTest {

    private MockApi api;
    /**
     * Kept so a test can run the activity through pause, stop and destroy.
     */
    private ActivityController<HomeActivity> controller;
    private SubjectFragment fragment;
    private RecyclerView list;

    @Before
    public void setUp() throws IOException {
        // One topic, so Home shows a single tab, and that tab's fragment is the first one in the
        // fragment manager.
        api = new MockApi().answer("getmenu.php", MockApi.topics("图片"));
    }

    @After
    public void tearDown() throws IOException {
        api.close();
    }

    /** Opens Home as the app does; its one tab's fragment loads the list. */
    private void open(String firstPage) {
        // Registered before the activity starts, so the fragment's first list request already
        // finds its answer.
        api.answer("getlist.php", firstPage);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Topics come back over the mock server, so the fragment, and after it its view, appear
        // only later; both are waited for.
        idleUntil(() -> !home.getSupportFragmentManager().getFragments().isEmpty());
        fragment = (SubjectFragment) home.getSupportFragmentManager().getFragments().get(0);
        idleUntil(() -> fragment.getView() != null);
        list = fragment.getView().findViewById(R.id.recycler_view);
    }

    private View row(int position) {
        // A holder exists only for a position that is on screen, so the list is scrolled there
        // first.
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private View layout(int id) {
        return fragment.getView().findViewById(id);
    }

    private static String[] textRows(int from, int to) {
        // Ids from from to to inclusive, all of type 3 text: textRows(1, 20) gives "1:3" through
        // "20:3".
        String[] rows = new String[to - from + 1];
        for (int id = from; id <= to; id++) {
            rows[id - from] = id + ":3";
        }
        return rows;
    }

    private static int color(int id) {
        // Resolves a colour resource to the int that getCurrentTextColor returns.
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    @Test
    public void firstPageShowsRowsByTypeWithCountsAndSavedVotes() throws InterruptedException {
        // Saves the value 2 under key "2" in share_good_bad before the list loads, so row 2's vote
        // colours below come from it rather than from the reply.
        ShareUtils.save(RuntimeEnvironment.getApplication(), "share_good_bad", "2", 2);
        // Types are 1:3: text with empty info, 2:1 image, 3:4 GIF and 4:2 video. Four rows plus
        // the footer make 5.
        open(MockApi.page(1, 1, "1:3:", "2:1", "3:4", "4:2"));
        idleUntil(() -> list.getAdapter().getItemCount() == 5);
        // The first request asks for typeid 1, the topic's id, page 1 with 20 rows, and the app's
        // version.
        assertEquals("typeid=1&current=1&pagesize=20&version=1.0", api.bodies("getlist.php").get(0));
        View text = row(0);
        assertEquals("title 1", text(text, R.id.item_title_tv));
        // An empty info hides the description view.
        assertEquals(View.GONE, text.findViewById(R.id.item_desc_tv).getVisibility());
        assertEquals("10", text(text, R.id.support_tv));
        assertEquals("3", text(text, R.id.comment_tv));
        View image = row(1);
        // Image rows carry a play button and show their info as the description; GIF rows have no
        // play button.
        assertNotNull(image.findViewById(R.id.play_btn_main));
        assertEquals("info 2", text(image, R.id.item_desc_tv));
        assertEquals(color(R.color.like), ((TextView) image.findViewById(R.id.oppose_tv)).getCurrentTextColor());
        assertEquals(color(R.color.dislike), ((TextView) image.findViewById(R.id.support_tv)).getCurrentTextColor());
        View gif = row(2);
        assertNull(gif.findViewById(R.id.play_btn_main));
        assertEquals("title 3", text(gif, R.id.item_title_tv));
        View video = row(3);
        // Video rows use their own views: content_title for the title and badpost_cnt for the
        // down-vote count.
        assertEquals("title 4", text(video, R.id.content_title));
        assertEquals("5", text(video, R.id.badpost_cnt));
        // Showing the footer of a one-page list makes no second request. The 300 ms sleep gives
        // such a request time to be recorded if one were sent.
        row(4);
        Thread.sleep(300);
        assertEquals(1, api.bodies("getlist.php").size());
    }

    @Test
    public void listFailuresShowLayoutsOnlyBeforeTheFirstPage() throws IOException {
        // An error before any row has loaded shows the empty layout and toasts the server's msg.
        open(MockApi.error(404, "栏目不存在"));
        idleUntil(() -> layout(R.id.layout_empty).getVisibility() == View.VISIBLE);
        assertEquals("栏目不存在", ShadowToast.getTextOfLatestToast());

        api.close();
        // With the server closed, a tap on the empty layout shows loading at once, then the error
        // layout with the network-failure toast, and loading hides again.
        layout(R.id.layout_empty).performClick();
        assertEquals(View.VISIBLE, layout(R.id.layout_loading).getVisibility());
        idleUntil(() -> layout(R.id.layout_error).getVisibility() == View.VISIBLE);
        assertEquals("网络异常，连接失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, layout(R.id.layout_loading).getVisibility());

        // A new MockApi points the proxy properties at its own port, and tearDown closes this one.
        api = new MockApi().answer("getlist.php", MockApi.page(1, 1, "1:3"));
        layout(R.id.layout_error).performClick();
        // One row plus the footer.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, layout(R.id.layout_error).getVisibility());

        // Once rows exist, a failed refresh only toasts. The empty layout stays hidden and the old
        // rows remain.
        api.answer("getlist.php", new MockResponse().setResponseCode(500));
        fragment.onRefresh();
        idleUntil(() -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, layout(R.id.layout_empty).getVisibility());
        assertEquals("title 1", text(row(0), R.id.item_title_tv));

        // A connection dropped at the start of a refresh gives the network-failure toast as well.
        api.answer("getlist.php", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        fragment.onRefresh();
        idleUntil(() -> "网络异常，连接失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loadMoreAppendsUntilTheLastPageAndRefreshReloadsPageOne() {
        // Page 1 of 2 with 20 text rows, which makes 21 with the footer.
        open(MockApi.page(1, 2, textRows(1, 20)));
        idleUntil(() -> list.getAdapter().getItemCount() == 21);
        api.answer("getlist.php", MockApi.page(2, 2, "21:3"));
        // Reaching the footer requests page 2. As that is the last page the footer is dropped and
        // an end-of-list toast shows, leaving 21 data rows and no footer.
        row(20);
        idleUntil(() -> "已经到底了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("typeid=1&current=2&pagesize=20&version=1.0", api.bodies("getlist.php").get(1));
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals("title 21", text(row(20), R.id.item_title_tv));

        // Refresh asks for page 1 again and replaces the rows. That gives 20 new rows plus the
        // footer, because totalpage is 2, so the count is again 21.
        api.answer("getlist.php", MockApi.page(1, 2, textRows(31, 50)));
        fragment.onRefresh();
        idleUntil(() -> "title 31".equals(text(row(0), R.id.item_title_tv)));
        assertEquals("typeid=1&current=1&pagesize=20&version=1.0", api.bodies("getlist.php").get(2));
        assertEquals(21, list.getAdapter().getItemCount());

        // The footer again asks for page 2, which now fails with a business error. The msg is
        // toasted and the count stays 21, after four list requests in all: first page, page 2,
        // refresh, page 2 again.
        api.answer("getlist.php", MockApi.error(500, "忙"));
        row(20);
        idleUntil(() -> "忙".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals(4, api.bodies("getlist.php").size());
    }

    @Test
    public void votesAreSentOnceShownAndKept() {
        // An image, a video and a text row, which makes 4 with the footer.
        open(MockApi.page(1, 1, "1:1", "2:2", "3:3"));
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        api.answer("postGood.php", MockApi.ok("{}")).answer("postBad.php", MockApi.ok("{}"));
        // Up-voting the image row posts its id; the count goes from 10 to 11 and turns the theme
        // colour.
        row(0).findViewById(R.id.support_tv).performClick();
        idleUntil(() -> "11".equals(text(row(0), R.id.support_tv)));
        assertEquals("id=1&version=1.0", api.bodies("postGood.php").get(0));
        assertEquals(color(R.color.theme_primary), ((TextView) row(0).findViewById(R.id.support_tv)).getCurrentTextColor());
        // Once a row has been voted on, its other button only toasts that a vote was already
        // given.
        row(0).findViewById(R.id.oppose_tv).performClick();
        assertEquals("您已经顶过了", ShadowToast.getTextOfLatestToast());

        // Video rows vote through badpost_cnt and goodpost_cnt; the down-vote takes the count from
        // 5 to 6.
        row(1).findViewById(R.id.badpost_cnt).performClick();
        idleUntil(() -> "6".equals(text(row(1), R.id.badpost_cnt)));
        assertEquals("id=2&version=1.0", api.bodies("postBad.php").get(0));
        row(1).findViewById(R.id.goodpost_cnt).performClick();
        assertEquals("您已经踩过了", ShadowToast.getTextOfLatestToast());
        // Waiting a second before counting shows that the refused tap never posted an up-vote.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, api.bodies("postGood.php").size());

        // A failed vote toasts the server's msg and leaves the count at 10.
        api.answer("postGood.php", MockApi.error(404, "内容不存在"));
        row(2).findViewById(R.id.support_tv).performClick();
        idleUntil(() -> "内容不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("10", text(row(2), R.id.support_tv));

        // After a refresh rebuilds the rows from the server, the image and video rows keep their
        // vote colours. The text row, whose vote failed, does not.
        fragment.onRefresh();
        idleUntil(() -> api.bodies("getlist.php").size() == 2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(color(R.color.like), ((TextView) row(0).findViewById(R.id.support_tv)).getCurrentTextColor());
        assertEquals(color(R.color.text_highlight), ((TextView) row(1).findViewById(R.id.badpost_cnt)).getCurrentTextColor());
        assertEquals(color(R.color.dislike), ((TextView) row(2).findViewById(R.id.support_tv)).getCurrentTextColor());
    }

    @Test
    public void imageRowLoadsItsAnimatedImageOnTapAndRestoresOnFailure() throws IOException {
        // 7.gif serves a real GIF file; 8.gif has no answer, so its request gets 404.
        api.answer("7.gif", new MockResponse().setBody(new Buffer().write(Files.readAllBytes(Paths.get("stubs/data/files/images/3.gif")))));
        open(MockApi.page(1, 1, "7:1", "8:1"));
        View loaded = row(0);
        // A tap shows the progress bar and hides the play button while the GIF loads; both stay
        // hidden once it has loaded.
        loaded.findViewById(R.id.item_image_iv).performClick();
        assertEquals(View.VISIBLE, loaded.findViewById(R.id.pb_image).getVisibility());
        assertEquals(View.GONE, loaded.findViewById(R.id.play_btn_main).getVisibility());
        idleUntil(() -> loaded.findViewById(R.id.pb_image).getVisibility() == View.GONE);
        assertEquals(View.GONE, loaded.findViewById(R.id.play_btn_main).getVisibility());

        View failed = row(1);
        // On failure the play button comes back, the progress bar hides and a load-failure toast
        // shows, after exactly one request.
        failed.findViewById(R.id.item_image_iv).performClick();
        idleUntil(() -> failed.findViewById(R.id.play_btn_main).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, failed.findViewById(R.id.pb_image).getVisibility());
        assertEquals("图片加载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, api.bodies("8.gif").size());
    }

    @Test
    public void videoRowPlaysOneAtATimeAndStopsWhenDoneOrHalfOff() {
        // Registers the two videos with durations of 10 s and 5 s, each with a 100 ms preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://video.test/8.mp4"), new ShadowMediaPlayer.MediaInfo(10000, 100));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://video.test/9.mp4"), new ShadowMediaPlayer.MediaInfo(5000, 100));
        open(MockApi.page(1, 1, "8:2", "9:2"));
        View first = row(0);
        first.findViewById(R.id.play_cover).performClick();
        // Loading shows at once. After 200 ms, past the 100 ms preparation, the surface and
        // controls show and the cover hides.
        assertEquals(View.VISIBLE, first.findViewById(R.id.video_loading).getVisibility());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, first.findViewById(R.id.surface_view).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.play_cover).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.video_controller).getVisibility());
        // Four seconds on, the controls have hidden and progress has reached at least 3,000 ms.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(View.GONE, first.findViewById(R.id.video_controller).getVisibility());
        assertTrue(((ProgressBar) first.findViewById(R.id.video_process)).getProgress() >= 3000);
        ImageView play = first.findViewById(R.id.play_video);
        // The play button toggles: the first tap pauses and shows the play icon, the second
        // resumes and shows the pause icon.
        play.performClick();
        assertEquals(R.mipmap.button_video_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertEquals(R.mipmap.button_video_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        SeekBar seek = first.findViewById(R.id.seek_program);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
        // Simulates a drag to 7,000 ms; a second later progress is at least 8,000 ms.
        drag.onStartTrackingTouch(seek);
        drag.onProgressChanged(seek, 7000, true);
        drag.onStopTrackingTouch(seek);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(((ProgressBar) first.findViewById(R.id.video_process)).getProgress() >= 8000);

        View second = row(1);
        // Starting the second video stops the first one, whose cover comes back.
        second.findViewById(R.id.play_cover).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, first.findViewById(R.id.play_cover).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.surface_view).getVisibility());
        // The 5 s video ends within 6 s, which restores its cover and hides its surface.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, second.findViewById(R.id.play_cover).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.surface_view).getVisibility());

        row(0).findViewById(R.id.play_cover).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Scrolling 2 px less than half the row's height keeps the video playing; 4 px more passes
        // the halfway point and stops it.
        list.scrollBy(0, row(0).getHeight() / 2 - 2);
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.surface_view).getVisibility());
        list.scrollBy(0, 4);
        assertEquals(View.GONE, row(0).findViewById(R.id.surface_view).getVisibility());

        row(0).findViewById(R.id.play_cover).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Marking the fragment as not visible to the user stops playback and brings the cover
        // back.
        fragment.setUserVisibleHint(false);
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.play_cover).getVisibility());

        View row = row(0);
        // After the activity is destroyed, a tap on play does not show loading.
        controller.pause().stop().destroy();
        row.findViewById(R.id.play_video).performClick();
        assertEquals(View.GONE, row.findViewById(R.id.video_loading).getVisibility());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void videoOfUnknownSizeInAShortListPlaysOnAfterAScroll() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://video.test/2.mp4"), new ShadowMediaPlayer.MediaInfo(10000, 100));
        // A width of 0 gives the video no known size.
        open(MockApi.page(1, 1, "2:2").replace("\"width\":16", "\"width\":0"));
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // As after the last page: no load-more row below the list.
        ((HeaderFooterAdapter<?>) list.getAdapter()).setLoadMoreLayoutId(0).notifyDataSetChanged();
        row(0).findViewById(R.id.play_cover).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Calls the fragment's ScrollListener directly with no movement; the video must keep
        // playing.
        new ScrollListener(fragment).onScrolled(list, 0, 0);
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.surface_view).getVisibility());
    }
}
