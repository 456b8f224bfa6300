/*
 * Builds MainCategoryActivity through its full create, start and resume setup, waits with
 * AppTest's awaitLoad until its category task has finished, then prints each grid cell's title,
 * numbered from 1. Unlike AppTest, it starts no FeedServer and sets no proxy, so the feed must be
 * answered some other way.
 */
package com.melnoren.latestvideostatus;

import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app by hand: opens the launcher activity under Robolectric and prints the categories
 * that its grid shows. Not part of the test run; the README tells how to run it against the feed
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws InterruptedException {
        MainCategoryActivity activity = Robolectric.buildActivity(MainCategoryActivity.class).setup().get();
        AppTest.awaitLoad(activity.get_status_task);

        ListAdapter adapter = activity.allCategoryList.getAdapter();
        // A null adapter means the load failed, as AppTest expects for a missing or unparseable
        // feed.
        if (adapter == null) {
            System.out.println("No categories loaded.");
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each cell is built fresh, with no recycled view, only to read its title text.
            TextView title = adapter.getView(i, null, activity.allCategoryList).findViewById(R.id.txt_description);
            System.out.println("Category " + (i + 1) + ": " + title.getText());
        }
    }
}
