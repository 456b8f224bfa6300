/*
 * Lists the videos of one category as a grid and opens VideoActivity for the tapped one. onCreate
 * reads the feed URL and title from the extras MainCategoryActivity sets, loads a banner, calls
 * FullAdLoad.showLoadedFullAD and starts GetStatusTask. The task fills dataItems from the JSON
 * feed on a background thread, then binds a SongCatAdapter over that list if it is not empty.
 * Leaving through back or the up arrow calls FullAdLoad.showLoadedFullAD again.
 */
package com.melnoren.latestvideostatus;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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

public class SongCatList extends AppCompatActivity {

    private Toolbar toolbar;

    GridView allVideoList;
    private ArrayList<SongListData> dataItems = new ArrayList<>();
    private SongCatAdapter adapter;
    GetStatusTask get_status_task;
    JSONArray response;
    String url;
    String titleStr;

    //Admob
    AdView admob_banner_view;

    AdRequest banner_adRequest;

    InterstitialAd admob_interstitial;
    AdRequest interstial_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_songcatlist);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Relies on the starting intent carrying "path" and "cat_title", as MainCategoryActivity
        // puts them.
        Bundle extras = getIntent().getExtras();
        url = extras.getString("path");
        titleStr = extras.getString("cat_title");
        Log.e("path", url);
        Log.e("cat_title", titleStr);

        LoadAd();
        FullAdLoad.showLoadedFullAD(SongCatList.this);

        setTitle(titleStr);


        allVideoList = findViewById(R.id.song_gridview);


        // url must be set before this, since doInBackground reads it; execute also runs
        // onPreExecute here, so the dialog exists before onDestroy can dismiss it.
        get_status_task = new GetStatusTask(this);
        get_status_task.execute();

        allVideoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long lngpos) {
                // pos indexes dataItems directly, as the adapter is built on the same list.
                SongListData data = dataItems.get(pos);
                String title = data.getStitle();
                String surl = data.getSurl();

                // VideoActivity receives the video link as "pathone" and its title as "title".
                Intent i = new Intent(SongCatList.this, VideoActivity.class);
                i.putExtra("pathone", surl);
                i.putExtra("title", title);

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
                // The up arrow goes through onBackPressed, so it also triggers the full-screen ad
                // call there.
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

   /**
    * Calls FullAdLoad.showLoadedFullAD before super, which then finishes this screen as a normal
    * back press.
    */
   @Override
   public void onBackPressed() {
       FullAdLoad.showLoadedFullAD(SongCatList.this);
       super.onBackPressed();
   }

    @Override
    protected void onDestroy() {
        // A load still running is cancelled, so its onPostExecute never reaches this destroyed
        // activity, and its dialog closes with the activity.
        get_status_task.cancel(true);
        get_status_task.dialog.dismiss();
        super.onDestroy();
    }

    ////////////////////////////////////get videos of the selected category
    public class GetStatusTask extends AsyncTask<String, Void, String> {
        private Context context;
        private ProgressDialog dialog;

        public GetStatusTask(Context context) {
            this.context = context;
        }


        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(this.context);
            dialog.setMessage("Loading Video......");
            dialog.show();
        }

        @Override
        public String doInBackground(String... args) {

            try {

                dataItems.clear();
                RestClient client = new RestClient(url);

                client.execute(0);


                try {
                    // On a parse error the exception is only logged; response keeps its earlier
                    // value, null on a first run, and the loop then throws into the outer catch.
                    response = new JSONArray(client.getResponse());

                } catch (Exception e) {
                    Log.e("JSON", e.toString());

                }
                for (int i = 0; i < response.length(); i++) {

                    // getJSONObject throws for a non-object entry, which the outer catch turns
                    // into the end of the parse.
                    JSONObject o = response.getJSONObject(i);

                    SongListData data = new SongListData();
                    // title and url are required; a missing key throws and stops the loop, keeping
                    // entries already added.
                    data.setStitle(o.getString("title"));
                    data.setSurl(o.getString("url"));
                    // thum is optional: without it the item's thumbnail stays null and
                    // SongCatAdapter shows R.drawable.bg instead.
                    if(o.has("thum")) {
                        data.setThum(o.getString("thum"));
                    }

                    dataItems.add(data);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // With no items the grid gets no adapter, so it stays empty and cannot be tapped.
            if (dataItems.size() != 0) {
                adapter = new SongCatAdapter(SongCatList.this, dataItems);
                allVideoList.setAdapter(adapter);

            }
            dialog.dismiss();
        }
    }

    /**
     * Requests an ad for the layout's banner view; it needs setContentView to have run first.
     */
    private void LoadAd() {
        admob_banner_view = findViewById(R.id.banner_ad);

        banner_adRequest = new AdRequest.Builder().build();
        admob_banner_view.loadAd(banner_adRequest);
    }

}
