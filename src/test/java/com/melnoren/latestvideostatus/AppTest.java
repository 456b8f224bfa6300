/*
 * Runs MainCategoryActivity, SongCatList and VideoActivity under Robolectric, while a FeedServer
 * on a free loopback port answers the app's absolute urls, which reach it through the JVM's HTTP
 * proxy settings. Each test first writes the JSON it needs into a temporary folder, under the path
 * the app requests. It then builds the activity and waits in awaitLoad for the background task to
 * finish before it checks the grid, the loading dialog, the started intents or the lines the ad
 * classes log under the Ads tag. The server, the proxy properties and the static interstitial are
 * reset before every test, and the server stops after each one.
 */
package com.melnoren.latestvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.sun.net.httpserver.HttpServer;

import example.statushost.FeedServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The app's jobs, run through its own activities against the feed stand-in, which serves the feed
 * files each test writes.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Requests to this host go through the proxy set in startFeedServer, so the local server
     * answers them by path alone.
     */
    private static final String HOST = "http://api.status-host.example";
    /**
     * A category entry in the feed's keys: the tests below expect status_name as the cell title
     * and status_url as the "path" extra.
     */
    private static final String LOVE = "{\"status_name\":\"Love\",\"status_url\":\"" + HOST
            + "/feeds/love.json\",\"id\":\"1\",\"cat_thum\":\"" + HOST + "/img/love.png\"}";
    private static final String FUNNY = "{\"status_name\":\"Funny\",\"status_url\":\"" + HOST
            + "/feeds/funny.json\",\"id\":\"2\",\"cat_thum\":\"" + HOST + "/img/funny.png\"}";
    /**
     * A video entry with a thumbnail; SEA leaves out thum so that the fallback image can be
     * checked.
     */
    private static final String RAIN = "{\"title\":\"Rain\",\"url\":\"" + HOST
            + "/video/rain.mp4\",\"thum\":\"" + HOST + "/img/rain.png\"}";
    private static final String SEA = "{\"title\":\"Sea\",\"url\":\"" + HOST + "/video/sea.mp4\"}";

    /**
     * A fresh folder for each test, so no test sees another test's feeds; a file that was not
     * written gives a 404.
     */
    @Rule
    public TemporaryFolder feeds = new TemporaryFolder();
    private HttpServer server;

    @Before
    public void startFeedServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below for the proxy.
        server = FeedServer.start(feeds.getRoot().toPath(), 0);
        // System properties are global to the JVM; each test overwrites them with its own server's
        // port.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // The field is static, and without this line an ad loaded in an earlier test would be
        // shown in backShowsTheFullScreenAdLoadedBefore.
        FullAdLoad.interstitialAd = null;
    }

    @After
    public void stopFeedServer() {
        // A delay of 0 stops the server at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    @Test
    public void categoriesOfTheFeedFillTheGrid() throws Exception {
        feed("feeds/category_list.php", "[" + LOVE + "," + FUNNY + "]");
        MainCategoryActivity activity = openCategories();

        // The dialog was created with this message and is dismissed by the time the task has
        // finished.
        assertLoadedWith("Loading Category......");
        assertEquals(2, activity.allCategoryList.getAdapter().getCount());
        // Position 1 holds the second feed entry, Funny, so the grid keeps the feed's order.
        View cell = cell(activity.allCategoryList, 1);
        assertEquals("Funny", ((TextView) cell.findViewById(R.id.txt_description)).getText().toString());
        // Glide stores its pending Request as the view's tag, so a Request there shows that a
        // thumbnail load was started.
        assertTrue(cell.findViewById(R.id.imageView1).getTag() instanceof Request);
    }

    @Test
    public void aCategoryFeedThatFailsLeavesTheGridWithoutAdapter() throws Exception {
        // No file: the request fails.
        assertNull(openCategories().allCategoryList.getAdapter());
        // The dialog is dismissed on failure too.
        assertLoadedWith("Loading Category......");

        // Here the request succeeds but parsing fails, with the same result.
        feed("feeds/category_list.php", "not json");
        assertNull(openCategories().allCategoryList.getAdapter());
        assertLoadedWith("Loading Category......");
    }

    @Test
    public void closingAScreenWhileItLoadsEndsTheLoad() throws Exception {
        // feedLater holds the response back, so the task is still waiting on the network when the
        // activity is destroyed.
        CountDownLatch categories = feedLater("feeds/category_list.php", "[" + LOVE + "]");
        ActivityController<MainCategoryActivity> main = Robolectric.buildActivity(MainCategoryActivity.class).setup();
        main.pause().stop().destroy();
        // The response is released only now, so the task finishes after the screen is gone.
        categories.countDown();

        // The dialog is already closed right after destroy, before the task ends.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        awaitLoad(main.get().get_status_task);
        // The late result is not applied to the destroyed screen's grid.
        assertNull(main.get().allCategoryList.getAdapter());

        // The same check for the video list of one category.
        CountDownLatch videos = feedLater("feeds/love.json", "[" + RAIN + "]");
        ActivityController<SongCatList> list = Robolectric.buildActivity(SongCatList.class, loveIntent()).setup();
        list.pause().stop().destroy();
        videos.countDown();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        awaitLoad(list.get().get_status_task);
        assertNull(list.get().allVideoList.getAdapter());
    }

    @Test
    public void aCategoryWithoutAKeyEndsTheList() throws Exception {
        // The middle entry lacks status_url, id and cat_thum; only LOVE is kept, so parsing stops
        // at the first bad entry and FUNNY after it is lost.
        feed("feeds/category_list.php", "[" + LOVE + ",{\"status_name\":\"Sad\"}," + FUNNY + "]");

        assertEquals(1, openCategories().allCategoryList.getAdapter().getCount());
    }

    @Test
    public void tappingACategoryOpensItsVideos() throws Exception {
        feed("feeds/category_list.php", "[" + LOVE + "," + FUNNY + "]");
        MainCategoryActivity activity = openCategories();

        // Position 1 is Funny; the listener needs no real view.
        activity.allCategoryList.performItemClick(null, 1, 1);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SongCatList.class.getName(), started.getComponent().getClassName());
        assertEquals(HOST + "/feeds/funny.json", started.getStringExtra("path"));
        assertEquals("Funny", started.getStringExtra("cat_title"));
    }

    @Test
    public void videosOfACategoryFillTheGrid() throws Exception {
        feed("feeds/love.json", "[" + RAIN + "," + SEA + "]");
        SongCatList activity = openVideos();

        assertLoadedWith("Loading Video......");
        // The title comes from the cat_title extra of loveIntent.
        assertEquals("Love", activity.getSupportActionBar().getTitle().toString());
        assertEquals(2, activity.allVideoList.getAdapter().getCount());
        View rain = cell(activity.allVideoList, 0);
        assertEquals("Rain", ((TextView) rain.findViewById(R.id.txt_description)).getText().toString());
        assertTrue(rain.findViewById(R.id.imageView3).getTag() instanceof Request);
        // Sea has no "thum".
        ImageView sea = cell(activity.allVideoList, 1).findViewById(R.id.imageView3);
        // Without thum, the cell falls back to R.drawable.bg.
        assertEquals(R.drawable.bg, shadowOf(sea.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aVideoEntryThatIsNoObjectEndsTheList() throws Exception {
        // 5 is not an object, so the list stops there and SEA after it is lost too.
        feed("feeds/love.json", "[" + RAIN + ",5," + SEA + "]");

        assertEquals(1, openVideos().allVideoList.getAdapter().getCount());
    }

    @Test
    public void tappingAVideoPlaysIt() throws Exception {
        feed("feeds/love.json", "[" + RAIN + "," + SEA + "]");
        SongCatList list = openVideos();

        list.allVideoList.performItemClick(null, 1, 1);

        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        // The intent that SongCatList started is fed into VideoActivity to check what that screen
        // receives.
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, started).setup().get();
        assertEquals("Sea", video.getSupportActionBar().getTitle().toString());
        ShadowVideoView player = shadowOf(video.videoView);
        assertEquals(HOST + "/video/sea.mp4", player.getVideoURIString());
        // START only records that start() was called; Robolectric's VideoView plays nothing.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }

    @Test
    public void theMenuOpensTheStorePagesAndGoesBack() throws Exception {
        MainCategoryActivity activity = openCategories();

        // Each store item starts an intent, checked here by its data string.
        shadowOf(activity).clickMenuItem(R.id.action_more);
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio",
                shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        assertEquals("https://play.google.com/store/apps/details?id=com.melnoren.latestvideostatus",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // The home item finishes the activity instead of starting one.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreAppsWithNoBrowserStartsNothing() throws Exception {
        MainCategoryActivity activity = openCategories();
        // With checkActivities(true), Robolectric throws on an intent that no activity resolves,
        // as on a device without a browser; the test expects no start and no exception escaping
        // the click.
        shadowOf(activity.getApplication()).checkActivities(true);

        shadowOf(activity).clickMenuItem(R.id.action_more);

        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void bothScreensLoadABanner() throws Exception {
        openCategories();
        openVideos();

        // One AdView.loadAd call per screen, and each call logs one line.
        assertEquals(2, adLog("banner ad loaded").size());
    }

    @Test
    public void backShowsTheFullScreenAdLoadedBefore() throws Exception {
        SongCatList activity = openVideos();
        // A load logs nothing, so this only proves that no interstitial was shown while the list
        // opened.
        assertTrue(adLog("interstitial").isEmpty());

        // FullAdLoad never shows the ad it loads in the same call, so the one shown here was
        // loaded by an earlier showLoadedFullAD call made while the list opened.
        activity.onBackPressed();

        // Exactly one line, so the back press showed one ad, once.
        assertEquals(List.of("interstitial ad shown: " + AppHelper.admob_interstial_ad_unit),
                adLog("interstitial"));
        assertTrue(activity.isFinishing());
    }

    private void feed(String path, String json) throws IOException {
        // The path is relative to the served folder and matches the url path the app requests,
        // without its leading slash.
        File file = new File(feeds.getRoot(), path);
        // This creates the feeds subfolder the first time a test writes a file there.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Answers path with json only once the latch it returns is counted down. */
    private CountDownLatch feedLater(String path, String json) {
        // A count of 1, so one countDown releases the handler.
        CountDownLatch answer = new CountDownLatch(1);
        // HttpServer picks the context with the longest matching path, so this handler wins over
        // the folder-serving root context for this path.
        server.createContext("/" + path, exchange -> {
            try {
                // Blocks the server's handler thread until the test counts down.
                answer.await();
            } catch (InterruptedException e) {
                // Rethrown as IOException, the only checked exception a handler may throw.
                throw new IOException(e);
            }
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        return answer;
    }

    private static MainCategoryActivity openCategories() throws InterruptedException {
        MainCategoryActivity activity = Robolectric.buildActivity(MainCategoryActivity.class).setup().get();
        awaitLoad(activity.get_status_task);
        return activity;
    }

    private static SongCatList openVideos() throws InterruptedException {
        SongCatList activity = Robolectric.buildActivity(SongCatList.class, loveIntent()).setup().get();
        awaitLoad(activity.get_status_task);
        return activity;
    }

    /** What MainCategoryActivity sends to open the videos of the Love category. */
    private static Intent loveIntent() {
        return new Intent().putExtra("path", HOST + "/feeds/love.json").putExtra("cat_title", "Love");
    }

    /** The task reads the feed on a real thread and posts its result to the main looper. */
    static void awaitLoad(AsyncTask<?, ?, ?> task) throws InterruptedException {
        // Polls for up to 1000 rounds of 10 ms, about ten seconds; the status turns FINISHED only
        // after onPostExecute has run on the main looper, so each round idles it, and the sleep
        // gives the background thread time.
        for (int i = 0; i < 1000 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test if the task did not finish within the rounds above.
        assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
    }

    private static void assertLoadedWith(String message) {
        // The latest dialog is the last one created in the test, which is the loading dialog of
        // the screen just opened.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        assertFalse(dialog.isShowing());
    }

    private static View cell(GridView grid, int position) {
        // Passing null as the old view makes the adapter build a new cell.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static List<String> adLog(String start) {
        // Keeps the Ads-tagged messages that begin with start, in the order they were logged.
        return ShadowLog.getLogsForTag("Ads").stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith(start)).collect(Collectors.toList());
    }
}
