/*
 * Builds the bookshelf screen: a three-column grid of books saved locally, then a recommendation
 * header and books fetched from the server, plus a draggable floating image. `initData` starts up
 * to three parallel `GetDataAsyncTask` requests. On first run it seeds the local shelf from the
 * server; it always fetches recommendations and the floating image. `setData` builds the grid only
 * once both `bookData` and `mRecoList` are non-null, so whichever source arrives last triggers it.
 * Edit mode marks the local beans and collects ids in `deleteId`, which a confirm dialog then
 * removes through `BookUtils` before the grid is rebuilt.
 */
package com.ixvirex.mjpet.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.db.BookUtils;
import com.ixvirex.mjpet.interfaces.DataCallback;
import com.ixvirex.mjpet.model.bean.BookSelfBean;
import com.ixvirex.mjpet.model.bean.RecoBooksBean;
import com.ixvirex.mjpet.model.bean.SmallBuoy;
import com.ixvirex.mjpet.ui.adapter.BookSelfFragmentAdapter;
import com.ixvirex.mjpet.ui.base.BaseFragment;
import com.ixvirex.mjpet.ui.view.CommomDialog;
import com.ixvirex.mjpet.ui.view.DragView;
import com.ixvirex.mjpet.utils.GetDataAsyncTask;
import com.ixvirex.mjpet.utils.OnDragViewClickListener;
import com.ixvirex.mjpet.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

public class FifthFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Floating-image response, set by the third request in `initData` and read when the drag view
     * is tapped; stays null until that response arrives.
     */
    private SmallBuoy smallBuoy = null;
    /**
     * Ids of shelf books picked for removal. The same Set instance is handed to the adapter
     * through `setDelete`, and it is cleared only when edit mode is entered.
     */
    Set<Integer> deleteId = new HashSet<Integer>();
    /**
     * Local shelf rows from `BookUtils.queryRecoAllData`. It is null until the first query, and
     * `setData` is only called once it is non-null.
     */
    List<RecoBooksBean.DataBean> mRecoList = null;

    /**
     * Backing list handed to the adapter once; `setData` refills this same list in place, so the
     * adapter keeps seeing it.
     */
    List<BookSelfBean> mBookSelfData = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView mEdit;
    private RelativeLayout mBookSelfRemove;
    private DragView dragView;
    /**
     * Recommendation response from the random-url request; null until that request succeeds.
     */
    private RecoBooksBean bookData;
    /**
     * Null until the first `setData`. `updateData` uses it as the sign that the grid has been
     * built once.
     */
    private BookSelfFragmentAdapter bookSelfFragmentAdapter = null;

    @Override
    protected void init() {
        initView();
    }

    @Override
    protected void lazyLoad() {
        initData();
    }

    /**
     * Re-reads the local shelf on every resume so that books added or removed elsewhere appear.
     * This does nothing before the first `setData` has created the adapter.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateData();
    }

    private void initView() {
        recyclerView = rootView.findViewById(R.id.fifthRecyclerView);
        swipeRefreshLayout = rootView.findViewById(R.id.fifthSwipeLayout);
        // The spinner stays on until the first `setData` turns it off.
        swipeRefreshLayout.setRefreshing(true);
        mEdit = rootView.findViewById(R.id.edit_history);
        mEdit.setOnClickListener(this);
        mBookSelfRemove = rootView.findViewById(R.id.book_remove);
        // The remove button is shown only while edit mode is on.
        mBookSelfRemove.setVisibility(View.GONE);
        mBookSelfRemove.setOnClickListener(this);

        dragView = rootView.findViewById(R.id.drag_view);
        dragView.setVisibility(View.GONE);
        // A "pic" tap opens the book page when the floating item's type is 1, and otherwise opens
        // its url with a VIEW intent. A "delete" tap only hides the view for this fragment's
        // lifetime.
        dragView.SetClickListener(new OnDragViewClickListener() {
            @Override
            public void onDragViewListener(String type, String value) {
                if (type.equals("pic")) {
                    if (smallBuoy != null) {
                        if (smallBuoy.getData().getType() == 1) {
                            Intent intent = new Intent(getContext(), BookInfoActivity.class);
                            Bundle bundle = new Bundle();
                            // For type 1 the url field holds a book id, passed on as the "bookId"
                            // extra.
                            bundle.putString("bookId", smallBuoy.getData().getUrl() + "");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(smallBuoy.getData().getUrl());
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                    }
                } else if (type.equals("delete")) {
                    dragView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initData() {
        String user_sex = Utils.getUserInfo(getContext(), "user_sex");
        // When the first-run flag is set, the shelf is first seeded from the server; otherwise the
        // local rows are read at once.
        if (Utils.getBookState(getContext(), Utils.BOOKSELF_INIT_KEY)) {
            new GetDataAsyncTask(new DataCallback() {
                @Override
                public void callbackBookBean(String response) {
                    if (getContext() == null) return;
                    Gson gson = new Gson();
                    RecoBooksBean bookDatas = gson.fromJson(response, RecoBooksBean.class);
                    if (bookDatas != null && bookDatas.getStatus() == 200) {
                        List<RecoBooksBean.DataBean> data = bookDatas.getData();
                        // Chapter markers set here: icon_status 0 or 1 gives -10, 2 gives -1, and
                        // any other status leaves the chapter as parsed.
                        for (RecoBooksBean.DataBean bean : data) {
                            if (bean.getIcon_status() == 0) {
                                bean.setChapter(-10);
                            } else if (bean.getIcon_status() == 1) {
                                bean.setChapter(-10);
                            } else if (bean.getIcon_status() == 2) {
                                bean.setChapter(-1);
                            }
                            if (getContext() != null) {
                                BookUtils.insertBookSelf(getContext(), bean);
                            }
                        }
                        // The flag is cleared only after a status-200 response has been stored.
                        // After an error or another status the flag stays set, so the next
                        // `initData` tries the seed request again.
                        Utils.setBookState(getContext(),false,Utils.BOOKSELF_INIT_KEY);
                        mRecoList = BookUtils.queryRecoAllData(getContext());
                        // This check also appears in the recommendation callback and in
                        // `updateData`; whichever of the two requests finishes second builds the
                        // grid.
                        if (bookData != null && mRecoList != null) {
                            setData();
                        }
                    }
                }

                @Override
                public void callbackError() {

                }
            }).executeOnExecutor(Executors.newCachedThreadPool(), Utils.BASEURL + Utils.CUSTOMURL + "/" + Utils.BOOKSELFRECOURL + user_sex);
        } else {
            mRecoList = BookUtils.queryRecoAllData(getContext());
            if (bookData != null && mRecoList != null) {
                setData();
            }
        }
        // The recommendation request runs on either branch, in parallel with the seed request.
        new GetDataAsyncTask(new DataCallback() {
            @Override
            public void callbackBookBean(String response) {
                if (getContext() == null) return;
                Gson gson = new Gson();
                bookData = gson.fromJson(response, RecoBooksBean.class);
                if (bookData != null && mRecoList != null) {
                    setData();
                }
            }

            @Override
            public void callbackError() {
                if (getContext() == null) return;
                // Only this request's error stops the spinner and shows a toast; failures of the
                // seed or floating-image request are silent.
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(getContext(), getText(R.string.tip_net_error), Toast.LENGTH_SHORT).show();
            }
        }).executeOnExecutor(Executors.newCachedThreadPool(), Utils.BASEURL + Utils.CUSTOMURL + Utils.RANDOMURL);

        new GetDataAsyncTask(new DataCallback() {
            @Override
            public void callbackBookBean(String response) {
                if (getContext() == null) return;
                Gson gson = new Gson();
                smallBuoy = gson.fromJson(response, SmallBuoy.class);
                // The image is shown only for status 200 with a non-empty image url. It is placed
                // 80dp from the parent's right edge and 170dp from its bottom. For example, if
                // `dip2px` gives 240 for 80, a parent 1080 wide puts x at 840.
                if (smallBuoy.getStatus() == 200) {
                    if (!TextUtils.isEmpty(smallBuoy.getData().getImage())) {
                        dragView.setImage(getContext(), smallBuoy.getData().getImage());
                        if (dragView.getParent() != null) {
                            ViewGroup p = (ViewGroup) dragView.getParent();
                            dragView.setX(p.getWidth() - Utils.dip2px(getContext(), 80));
                            dragView.setY(p.getHeight() - Utils.dip2px(getContext(), 170));
                            dragView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void callbackError() {
            }
        }).executeOnExecutor(Executors.newCachedThreadPool(), Utils.BASEURL + Utils.CUSTOMURL + Utils.SMALLBUOYURL + "1" + "/" + "2");
    }

    /**
     * Re-runs every request, including the seed step if the first-run flag is still set.
     */
    public void refreshData(){
        initData();
    }

    /**
     * Row order is: local books (type 100), a placeholder (type 10) only when the shelf is empty,
     * the header (type 2), then recommended books (type 101) only for status 200. For example, 2
     * local and 3 recommended books give 6 rows, and 0 local with 3 recommended give 5 rows.
     */
    private void setData() {
        // The list is emptied and the adapter notified before refilling, so a rebuild never
        // appends to the old rows.
        if (bookSelfFragmentAdapter != null) {
            mBookSelfData.clear();
            bookSelfFragmentAdapter.notifyDataSetChanged();
        }
        Log.d("txhlog","setData");
        for (int i = 0; i < mRecoList.size(); i++) {
            BookSelfBean bookSelfBean = new BookSelfBean();
            bookSelfBean.setTitle(false);
            bookSelfBean.setBookData(mRecoList.get(i));
            bookSelfBean.setType(100);
            mBookSelfData.add(bookSelfBean);
        }
        if (mRecoList.size() <= 0) {
            BookSelfBean bookSelfBean = new BookSelfBean();
            bookSelfBean.setTitle(true);
            bookSelfBean.setType(10);
            mBookSelfData.add(bookSelfBean);
        }
        BookSelfBean bookSelfBean = new BookSelfBean();
        bookSelfBean.setTitle(true);
        bookSelfBean.setName(getContext().getResources().getString(R.string.book_self_reco));
        bookSelfBean.setType(2);
        mBookSelfData.add(bookSelfBean);

        if (bookData.getStatus() == 200) {
            for (int i = 0; i < bookData.getData().size(); i++) {
                BookSelfBean bean = new BookSelfBean();
                bean.setTitle(false);
                bean.setBookData(bookData.getData().get(i));
                bean.setType(101);
                mBookSelfData.add(bean);
            }
        }

        // The first build creates the adapter and a 3-column grid, then stops and disables the
        // swipe layout. Later builds only notify the adapter.
        if (bookSelfFragmentAdapter == null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(false);
            bookSelfFragmentAdapter = new BookSelfFragmentAdapter(getContext(), mBookSelfData);
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(bookSelfFragmentAdapter);
        } else {
            bookSelfFragmentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Re-queries local rows and rebuilds, but only after the grid exists and recommendations have
     * loaded.
     */
    private void updateData() {
        if(bookSelfFragmentAdapter!=null){
            mRecoList = BookUtils.queryRecoAllData(getContext());
            if (bookData != null && mRecoList != null) {
                setData();
            }
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fifth_fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_history:
                // Edit mode is used only when the shelf has books. The label's current text serves
                // as the mode state: "edit" means the mode is off.
                if (bookSelfFragmentAdapter != null && mRecoList.size() > 0) {
                    if (mEdit.getText().equals(getResources().getString(R.string.book_self_edit))) {
                        mEdit.setText(R.string.book_self_edit_cancel);
                        mBookSelfRemove.setVisibility(View.VISIBLE);
                        deleteId.clear();
                        bookSelfFragmentAdapter.setDelete(deleteId);
                        for (RecoBooksBean.DataBean data : mRecoList) {
                            // Type 1 on each local bean marks edit mode and 0 clears it. The grid
                            // rows wrap these same bean objects, so a notify shows the change.
                            data.setType(1);
                        }
                        bookSelfFragmentAdapter.notifyDataSetChanged();
                    } else {
                        mEdit.setText(R.string.book_self_edit);
                        mBookSelfRemove.setVisibility(View.GONE);
                        for (RecoBooksBean.DataBean data : mRecoList) {
                            data.setType(0);
                        }
                        bookSelfFragmentAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.book_remove:
                // With nothing selected, a toast is shown instead of the confirm dialog.
                if (deleteId.size() <= 0) {
                    Toast.makeText(getContext(), getResources().getString(R.string.dialog_null_msg), Toast.LENGTH_SHORT).show();
                } else {
                    new CommomDialog(getContext(), R.style.dialog, getResources().getString(R.string.dialog_msg),
                            new CommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    if (confirm) {
                                        // Each selected id is deleted by its string form;
                                        // `updateData` then re-queries and rebuilds the grid from
                                        // the database.
                                        for (int i : deleteId) {
                                            BookUtils.deleteBookSelf(getContext(), i + "");
                                        }
                                        updateData();
                                        mBookSelfRemove.setVisibility(View.GONE);
                                        mEdit.setText(R.string.book_self_edit);
                                        // After a delete, the label colour reflects whether any
                                        // books remain on the shelf.
                                        if(mRecoList.size()>0){
                                            mEdit.setTextColor(getResources().getColor(R.color.book_tab_blue));
                                        }else {
                                            mEdit.setTextColor(getResources().getColor(R.color.book_authour));
                                        }
                                        dialog.dismiss();
                                    } else {
                                        // Cancelling leaves edit mode and resets the bean types
                                        // without deleting anything.
                                        mEdit.setText(R.string.book_self_edit);
                                        mBookSelfRemove.setVisibility(View.GONE);
                                        for (RecoBooksBean.DataBean data : mRecoList) {
                                            data.setType(0);
                                        }
                                        bookSelfFragmentAdapter.notifyDataSetChanged();
                                    }
                                }
                            }).setTitle(null).show();
                }
                break;
        }
    }


}
