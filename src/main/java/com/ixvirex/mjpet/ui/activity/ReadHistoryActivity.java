/*
 * Lists the reading records stored in BookRepository and lets the user reopen, delete or clear
 * them. A tap builds a CollBookBean from the record and starts ReadActivity with it and the saved
 * token. A long press asks for confirmation, then deletes the record from the repository by book
 * id and removes its row from the adapter. The clear button empties the repository and the list
 * handed to the adapter.
 */
package com.ixvirex.mjpet.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.model.bean.BookRecordBean;
import com.ixvirex.mjpet.model.bean.CollBookBean;
import com.ixvirex.mjpet.model.local.BookRepository;
import com.ixvirex.mjpet.ui.adapter.ReadHistoryAdapter;
import com.ixvirex.mjpet.utils.SharedPreUtils;

import java.util.List;

public class ReadHistoryActivity extends Activity implements View.OnClickListener{

    private ImageView backImg;
    private TextView mClear;
    private static final String TAG = "yy";
    private RecyclerView mRecyclerView;
    private ReadHistoryAdapter mReadHistoryAdapter;
    private List<BookRecordBean> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_history);
        initView();
    }

    private void initView() {
        backImg = (ImageView) findViewById(R.id.book_back);
        mClear = (TextView) findViewById(R.id.clear);
        backImg.setOnClickListener(this);
        mClear.setOnClickListener(this);


        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The list is loaded once here and handed to the adapter, and the clear button later
        // empties the same list object.
        mList = BookRepository.getInstance(this).getAllBookReacord();
        mReadHistoryAdapter = new ReadHistoryAdapter(this, mList, new ReadHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //跳到阅读页面
                BookRecordBean bookRecordBean = mReadHistoryAdapter.getData().get(position);
                // Only the id, name, author and cover are copied from the record; every other
                // field of the book bean is left at its default.
                CollBookBean collBookBean = new CollBookBean();
                collBookBean.setId(bookRecordBean.getBookId());
                collBookBean.setName(bookRecordBean.getName());
                collBookBean.setAuthor(bookRecordBean.getAuthor());
                collBookBean.setCover(bookRecordBean.getCover());
                // The token saved under "KEY_TOKEN" is passed along with the book to ReadActivity.
                String token =  SharedPreUtils.getInstance().getString("KEY_TOKEN");
                Intent intent = new Intent();
                intent.setClass(ReadHistoryActivity.this, ReadActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("extra_coll_book", collBookBean);
                intent.putExtra("extra_token", token);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // The record is read now and captured by the dialog callback, so the deletion
                // applies to the row that was long-pressed.
                final BookRecordBean bookRecordBean = mReadHistoryAdapter.getData().get(position);
                String mess =  "是否删除《"+ bookRecordBean.getName()+"》这条阅读记录?";
                //创建alertDialog
                AlertDialog dialog = new AlertDialog.Builder(ReadHistoryActivity.this)
                        .setTitle("提示")
                        .setMessage(mess)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            // The record is deleted from storage by book id and from the adapter
                            // by the position captured at the long press.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //删除该条记录
                                BookRepository.getInstance(ReadHistoryActivity.this).deleteBookRecord(bookRecordBean.getBookId());
                                //刷新列表
                                mReadHistoryAdapter.removeItem(position);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                dialog.show();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // VERTICAL is already LinearLayoutManager's default, so this call keeps the layout a
        // top-to-bottom list.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setAdapter(mReadHistoryAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.book_back:
                this.finish();
                break;
            case R.id.clear:
                // The repository is cleared first, then the in-memory list, and then the adapter
                // is told to redraw, so the screen shows no rows.
                BookRepository.getInstance(this).clearBookRecord();
                mList.clear();
                mReadHistoryAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }


}
