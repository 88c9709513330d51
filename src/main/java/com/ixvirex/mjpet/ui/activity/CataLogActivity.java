/*
 * Shows the chapter list of one book in either order and opens the reader at the chapter tapped.
 * The catalog JSON is fetched in the background from a URL passed in the launch extras and fed to
 * the adapter, while a book-info extra supplies the details copied into the reader's launch
 * object. The adapter's orderFlag is the shared state that the click handler, the order label and
 * the data callback all read.
 */
package com.ixvirex.mjpet.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.interfaces.DataCallback;
import com.ixvirex.mjpet.model.bean.BookInfoBean;
import com.ixvirex.mjpet.model.bean.CataLogBean;
import com.ixvirex.mjpet.model.bean.CollBookBean;
import com.ixvirex.mjpet.ui.adapter.CataLogAdapter;
import com.ixvirex.mjpet.utils.GetDataAsyncTask;
import com.ixvirex.mjpet.utils.SharedPreUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.concurrent.Executors;

/**
 * 目录: the chapter list of a book, order reversible, a chapter opens the reader there.
 */
public class CataLogActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "txhlog";
    private ImageView backImg;
    private TextView title;
    private TextView catalogCount;
    private TextView catalogOrder;
    private ListView catalogList;
    private CataLogAdapter adapter;

    /**
     * Catalog address passed in by the launching screen and handed to the background task.
     */
    private String catalogUrl;
    /**
     * Book details from the extras, needed to build the reader's book object; without it taps do
     * nothing.
     */
    private BookInfoBean bookInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalog);

        // Expects non-null extras with "catalogUrl", "bookInfo" and "catalog".
        Bundle bundle = getIntent().getExtras();
        catalogUrl = bundle.getString("catalogUrl");
        bookInfoBean = (BookInfoBean) bundle.getSerializable("bookInfo");

        backImg = (ImageView) findViewById(R.id.book_back);
        backImg.setOnClickListener(this);
        title = (TextView) findViewById(R.id.book_title);
        title.setText(R.string.catalog_title);
        catalogCount = (TextView) findViewById(R.id.catalog_count);
        // The count text is shown as passed in, before the list itself has loaded.
        catalogCount.setText(bundle.getString("catalog"));
        catalogOrder = (TextView) findViewById(R.id.catalog_order);
        catalogOrder.setOnClickListener(this);

        catalogList = (ListView) findViewById(R.id.catalog_list);
        // Starts empty so taps and order changes work before data arrives.
        adapter = new CataLogAdapter(this, new ArrayList<CataLogBean.DataBean>());
        catalogList.setAdapter(adapter);
        catalogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 第几章 (1-based), whatever the current order
                int chapter = adapter.orderFlag ? position + 1 : adapter.getCount() - position;
                openRead(chapter);
            }
        });
        // Called before loading so the label matches the adapter's starting flag.
        showOrder();

        initData();
    }

    private void initData() {
        new GetDataAsyncTask(new DataCallback() {
            @Override
            public void callbackBookBean(String data) {
                // The callback receives raw JSON text and parses it here into the catalog bean.
                CataLogBean cataLogBean = new Gson().fromJson(data, CataLogBean.class);
                // A null parse or a status other than 200 leaves the list unchanged, with no
                // message.
                if (cataLogBean != null && cataLogBean.getStatus() == 200) {
                    adapter.refreshData(cataLogBean.getData());
                    // keep the order chosen before the list arrived
                    if (!adapter.orderFlag) {
                        adapter.orderFlag = true;
                        adapter.reverseItems();
                    }
                }
            }

            @Override
            public void callbackError() {
                Log.i(TAG, "catalog load failed url=" + catalogUrl);
                // Failure only shows a toast; the list stays empty and no retry is made.
                Toast.makeText(CataLogActivity.this, getText(R.string.tip_net_error), Toast.LENGTH_SHORT).show();
            }
        }).executeOnExecutor(Executors.newCachedThreadPool(), catalogUrl);
    }

    private void showOrder() {
        // The label text is chosen from orderFlag, so it must be refreshed whenever the flag
        // changes.
        catalogOrder.setText(adapter.orderFlag ? R.string.catalog_order_asc : R.string.catalog_order_desc);
    }

    private void openRead(int chapter) {
        // With missing or failed book info the tap does nothing.
        if (bookInfoBean != null && bookInfoBean.getStatus() == 200) {
            CollBookBean collBookBean = new CollBookBean();

            collBookBean.setId(bookInfoBean.getData().getId());
            collBookBean.setName(bookInfoBean.getData().getName());
            collBookBean.setAuthor(bookInfoBean.getData().getAuthor());
            collBookBean.setWord_count(bookInfoBean.getData().getWord_count());
            collBookBean.setCover(bookInfoBean.getData().getCover());
            collBookBean.setBrief(bookInfoBean.getData().getBrief());
            collBookBean.setCategory_name(bookInfoBean.getData().getCategory_name());
            collBookBean.setComplete_status(bookInfoBean.getData().getComplete_status());
            collBookBean.setCreate_time(bookInfoBean.getData().getCreate_time());
            collBookBean.setChapter_count(bookInfoBean.getData().getChapter_count());
            // Uses the 1-based chapter number from the click handler, not a server chapter id.
            collBookBean.setCurrent_chapter_id(chapter);

            // Token saved under "KEY_TOKEN" is forwarded so the reader can make authorised
            // requests.
            String token = SharedPreUtils.getInstance().getString("KEY_TOKEN");
            Intent intent = new Intent();
            intent.setClass(CataLogActivity.this, ReadActivity.class);
            // NEW_TASK starts the reader in a new task rather than stacking it on this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("extra_coll_book", collBookBean);
            intent.putExtra("extra_token", token);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.book_back:
                finish();
                break;
            case R.id.catalog_order:
                // showOrder runs after reverseItems so the label reads the flag as the reversal
                // left it.
                adapter.reverseItems();
                showOrder();
                break;
            default:
                break;
        }
    }
}
