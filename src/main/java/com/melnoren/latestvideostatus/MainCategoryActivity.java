/*
 * Shows a grid of categories fetched as a JSON array from categoryListUrl, and opens SongCatList
 * for the tapped one. onCreate sets the layout, loads a banner, calls FullAdLoad.showLoadedFullAD,
 * then starts GetStatusTask. The task shows a progress dialog and fills dataItems from the feed on
 * a background thread. Back on the UI thread it binds a MainCategoryAdapter over that same list,
 * so grid positions index dataItems directly.
 */
package com.melnoren.latestvideostatus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainCategoryActivity extends AppCompatActivity {

    GridView allCategoryList;
    private ArrayList<CategoryData> dataItems = new ArrayList<>();
    private MainCategoryAdapter adapter;
    GetStatusTask get_status_task;
    JSONArray response;
    String categoryListUrl = "http://api.status-host.example/feeds/category_list.php";

    Activity ac;


    //Admob
    AdView admob_banner_view;

    AdRequest banner_adRequest;

    InterstitialAd admob_interstitial;
    AdRequest interstial_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_category);
        ac = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // LoadAd looks up the banner with findViewById, so it has to follow setContentView.
        LoadAd();
        FullAdLoad.showLoadedFullAD(MainCategoryActivity.this);

        allCategoryList = findViewById(R.id.sad_gridview);
        // execute runs onPreExecute on this thread before returning, so the task's dialog exists
        // by the time onDestroy can dismiss it.
        get_status_task = new GetStatusTask(this);
        get_status_task.execute();
        allCategoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long lngpos) {
                // pos is a direct index into dataItems because the adapter is built on that list;
                // clicks can only arrive once it is bound.
                CategoryData data = dataItems.get(pos);
                String url = data.getUrl();
                String title = data.getTitle();

                // SongCatList reads these back as extras "path" and "cat_title": the category's
                // feed URL and its screen title.
                Intent i = new Intent(MainCategoryActivity.this, SongCatList.class);
                i.putExtra("path", url);
                i.putExtra("cat_title", title);

                startActivity(i);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_more:
                String more = "https://play.google.com/store/apps/developer?id=Sample+Studio";
                Uri moreLink = Uri.parse(more.trim());
                Intent goBrowser = new Intent(Intent.ACTION_VIEW, moreLink);
                // If no app can open the link, the exception is only logged and the item still
                // counts as handled.
                try {
                    startActivity(goBrowser);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            case R.id.action_rate:
                String rate = "https://play.google.com/store/apps/details?id=" + getPackageName();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rate)));

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }


    @Override
    protected void onDestroy() {
        // A load still running is cancelled, so its onPostExecute never reaches this destroyed
        // activity, and its dialog closes with the activity.
        get_status_task.cancel(true);
        get_status_task.dialog.dismiss();
        super.onDestroy();
    }

    ////////////////////////////////////get data of category
    public class GetStatusTask extends AsyncTask<String, Void, String> {
        private Context context;
        private ProgressDialog dialog;

        public GetStatusTask(Context context) {
            this.context = context;
        }


        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(this.context);
            dialog.setMessage("Loading Category......");
            dialog.show();
        }

        @Override
        public String doInBackground(String... args) {

            try {

                // Cleared before each fill so a repeated run does not append duplicates.
                dataItems.clear();
                RestClient client = new RestClient(categoryListUrl);

                client.execute(0);


                try {
                    // On a parse error the exception is only logged; response keeps its earlier
                    // value, null on a first run, and reading it then throws into the outer catch.
                    response = new JSONArray(client.getResponse());

                } catch (Exception e) {
                    Log.e("JSON", e.toString());

                }
                for (int i = 0; i < response.length(); i++) {

                    // optJSONObject gives null for an entry that is not an object; the getString
                    // call after it then throws, and the outer catch ends the loop.
                    JSONObject o = response.optJSONObject(i);

                    CategoryData data = new CategoryData();
                    // Each entry must carry status_name, status_url, id and cat_thum; a missing
                    // key makes getString throw, stopping the loop but keeping the entries already
                    // added.
                    data.setTitle(o.getString("status_name"));
                    data.setUrl(o.getString("status_url"));
                    data.setId(o.getString("id"));
                    data.setThum(o.getString("cat_thum"));

                    dataItems.add(data);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty list leaves the grid without an adapter, so nothing shows and nothing can
            // be tapped.
            if (dataItems.size() != 0) {
                adapter = new MainCategoryAdapter(MainCategoryActivity.this, dataItems);
                allCategoryList.setAdapter(adapter);

            }
            dialog.dismiss();
        }
    }

    /**
     * Requests an ad for the banner view in the layout with a default AdRequest.
     */
    private void LoadAd() {
        admob_banner_view = findViewById(R.id.banner_ad);

        banner_adRequest = new AdRequest.Builder().build();
        admob_banner_view.loadAd(banner_adRequest);
    }

}
