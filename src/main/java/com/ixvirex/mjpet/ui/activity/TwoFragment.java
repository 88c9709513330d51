/*
 * Shows a bookshelf screen with two grids: the user's saved books, read from local storage through
 * BookUtils, and a recommendation list downloaded from the server. On the first run, while the
 * BOOKSELF_INIT_KEY flag is still true, a starter list is downloaded and each book is inserted
 * locally, and the flag is then cleared. After that the shelf comes straight from local storage
 * and is reloaded in onResume. A tap on a book builds a CollBookBean and opens ReadActivity along
 * with the saved token. An edit mode, tracked only by the text of the edit label, lets the user
 * mark shelf items through their type field and collect their ids in deleteId, which are deleted
 * once the user confirms the dialog.
 */
package com.ixvirex.mjpet.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.db.BookUtils;
import com.ixvirex.mjpet.interfaces.DataCallback;
import com.ixvirex.mjpet.model.bean.CollBookBean;
import com.ixvirex.mjpet.model.bean.RecoBooksBean;
import com.ixvirex.mjpet.ui.adapter.BookSelfAdapter;
import com.ixvirex.mjpet.ui.adapter.BookSelfRecoAdapter;
import com.ixvirex.mjpet.ui.view.CommomDialog;
import com.ixvirex.mjpet.utils.GetDataAsyncTask;
import com.ixvirex.mjpet.utils.SharedPreUtils;
import com.ixvirex.mjpet.utils.Utils;
import com.google.gson.Gson;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Clicks from the header icons, the edit label, the remove bar and the recommendation-type button
 * all arrive at the single onClick below and are told apart by view id.
 */
public class TwoFragment extends Fragment implements View.OnClickListener {


    private TextView title;
    private ImageView backIcon,searchIcon;

    private TextView mEdit,bookSelfMsg;
    private GridView mBookSelf,mBookSelfReco;
    private BookSelfAdapter bookSelfAdapter;
    private BookSelfRecoAdapter bookSelfRecoAdapter;
    private RelativeLayout mBookSelfRemove;
    private View rootView;
    private LinearLayout typeLayout;
    private ImageView typeIcon;

    /**
     * Latest successful-or-parsed recommendation response; clicks in the recommendation grid index
     * into its data list, so it must stay in step with the list given to bookSelfRecoAdapter.
     */
    private RecoBooksBean bookData;

    /**
     * The list shown by bookSelfAdapter; shelf click positions index into it. It is null until
     * initData sets it, and on the first run that happens only when the download callback arrives.
     */
    List<RecoBooksBean.DataBean> mRecoList;
    /**
     * Ids of shelf books marked for removal in edit mode; as a set, marking then unmarking the
     * same book leaves it exactly as before.
     */
    Set<Integer> deleteId=new HashSet<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.book_self_activity,null);
        // Views must be looked up before initData, because its branches and callbacks set adapters
        // and colors on them.
        initViews();

        initData();

        return rootView;
    }

    private void initViews() {

        title = (TextView) rootView.findViewById(R.id.book_title);
        title.setText(R.string.bookcase);
        backIcon = (ImageView) rootView.findViewById(R.id.book_back);
        searchIcon = (ImageView) rootView.findViewById(R.id.book_title_search);
        backIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);

        mBookSelfRemove = (RelativeLayout) rootView.findViewById(R.id.book_remove);
        mBookSelfRemove.setVisibility(View.GONE);
        mBookSelfRemove.setOnClickListener(this);
        bookSelfMsg = (TextView) rootView.findViewById(R.id.book_self_null);
        mEdit = (TextView) rootView.findViewById(R.id.edit_history);
        mEdit.setOnClickListener(this);

        mBookSelf = (GridView) rootView.findViewById(R.id.bookself);
        mBookSelf.setFocusable(false);
        mBookSelf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The label doubles as the mode flag: while it shows the "edit" string the shelf
                // is in normal mode and a tap opens the book; otherwise a tap toggles the item's
                // mark.
                if (mEdit.getText().equals(getResources().getString(R.string.book_self_edit))){
                    // Position maps straight into mRecoList because that same list was handed to
                    // the adapter.
                    RecoBooksBean.DataBean dataBean = mRecoList.get(position);
                    if (dataBean!=null){
                        CollBookBean bookBean = new CollBookBean();
                        bookBean.setId(dataBean.getId());
                        bookBean.setName(dataBean.getName());
                        bookBean.setAuthor(dataBean.getAuthor());
                        bookBean.setCover(dataBean.getCover());
                        bookBean.setBrief(dataBean.getBrief());
                        bookBean.setCategory_name(dataBean.getCategory_name());
                        bookBean.setCreate_time(dataBean.getCreate_time());
                        // The book's chapter value becomes the current chapter id; for books
                        // seeded on the first run it was overwritten with -10 or -1 in initData.
                        bookBean.setCurrent_chapter_id(dataBean.getChapter());
                        // The token is read from shared preferences on every tap, so a token saved
                        // after the fragment opened is still picked up, and it travels as an extra
                        // alongside the book.
                        String token = SharedPreUtils.getInstance().getString("KEY_TOKEN");
                        Intent intent = new Intent();
                        intent.setClass(getActivity(),ReadActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("extra_coll_book",bookBean);
                        intent.putExtra("extra_token",token);
                        startActivity(intent);
                    }
                // edit mode: type 1 = selectable, type 3 = marked for removal
                }else if (bookSelfAdapter.getItem(position).getType()==1){
                    // Only the tapped cell's checkmark is redrawn, with no full grid refresh. For
                    // example, tapping a book of type 1 sets it to 3 and adds its id, and tapping
                    // it again sets it back to 1 and removes the id.
                    final ImageView checkImg = (ImageView) view.findViewById(R.id.book_check_img);
                    checkImg.setImageResource(R.drawable.image_checkmark_select);
                    bookSelfAdapter.getItem(position).setType(3);
                    deleteId.add(bookSelfAdapter.getItem(position).getId());
                }else if(bookSelfAdapter.getItem(position).getType()==3){
                    final ImageView checkImg = (ImageView) view.findViewById(R.id.book_check_img);
                    checkImg.setImageResource(R.drawable.image_checkmark_default);
                    bookSelfAdapter.getItem(position).setType(1);
                    deleteId.remove(bookSelfAdapter.getItem(position).getId());
                }
            }
        });

        mBookSelfReco = (GridView) rootView.findViewById(R.id.book_self_reco);
        mBookSelfReco.setFocusable(false);
        mBookSelfReco.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes bookData's list, the same list the recommendation adapter was
                // built or refreshed with.
                RecoBooksBean.DataBean dataBean = bookData.getData().get(position);
                if (dataBean!=null){
                    // The recommended book's id is passed to BookUtils as a string before the
                    // reader is opened.
                    BookUtils.queryRecoData(getActivity(),""+dataBean.getId());
                    CollBookBean bookBean = new CollBookBean();
                    bookBean.setId(dataBean.getId());
                    bookBean.setName(dataBean.getName());
                    bookBean.setAuthor(dataBean.getAuthor());
                    bookBean.setCover(dataBean.getCover());
                    bookBean.setBrief(dataBean.getBrief());
                    bookBean.setCategory_name(dataBean.getCategory_name());
                    bookBean.setCreate_time(dataBean.getCreate_time());
                    bookBean.setCurrent_chapter_id(dataBean.getChapter());
                    String token = SharedPreUtils.getInstance().getString("KEY_TOKEN");
                    Intent intent = new Intent();
                    intent.setClass(getActivity(),ReadActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("extra_coll_book",bookBean);
                    intent.putExtra("extra_token",token);
                    startActivity(intent);
                }
            }
        });

        typeLayout = (LinearLayout) rootView.findViewById(R.id.type_layout);
        typeIcon = (ImageView) rootView.findViewById(R.id.book_self_type_img);
        typeLayout.setOnClickListener(this);
    }

    /**
     * Rereads the whole shelf from local storage and updates the label color and empty message. It
     * does nothing until bookSelfAdapter exists, so an onResume that comes before the first-run
     * download finishes changes nothing.
     */
    private void updateData(){
        if (bookSelfAdapter!=null){
            mRecoList = BookUtils.queryRecoAllData(getActivity());
            bookSelfAdapter.refreshData(mRecoList);
            if (mRecoList.size()>0){
                mEdit.setTextColor(getResources().getColor(R.color.book_tab_blue));
                bookSelfMsg.setVisibility(View.GONE);
            }else {
                mEdit.setTextColor(getResources().getColor(R.color.book_authour));
                bookSelfMsg.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initData(){
        // The stored user_sex value is appended directly to the end of the first-run request URL.
        String user_sex = Utils.getUserInfo(getActivity(),"user_sex");
        // True means the shelf has not been seeded yet. The flag is cleared only after a
        // status-200 response, so a failed or non-200 download leaves it set and the seeding is
        // tried again on the next initData.
        if (Utils.getBookState(getActivity(),Utils.BOOKSELF_INIT_KEY)){
            new GetDataAsyncTask(new DataCallback() {
                @Override
                public void callbackBookBean(String result) {
                    // The result can arrive after the fragment has left its activity; without this
                    // check the context-dependent calls below would run with a null activity.
                    if (getActivity() == null) return;
                    Gson gson = new Gson();
                    RecoBooksBean recoBooksBean = gson.fromJson(result,RecoBooksBean.class);
                    if (recoBooksBean!=null&&recoBooksBean.getStatus()==200){
                        // Each downloaded book gets its chapter set from icon_status (0 or 1 gives
                        // -10, 2 gives -1, any other status keeps the parsed value) and is stored
                        // locally before the grid is filled.
                        for (RecoBooksBean.DataBean dataBean:recoBooksBean.getData()){
                            if (dataBean.getIcon_status()==0){
                                dataBean.setChapter(-10);
                            }else if (dataBean.getIcon_status()==1){
                                dataBean.setChapter(-10);
                            }else if (dataBean.getIcon_status()==2){
                                dataBean.setChapter(-1);
                            }
                            BookUtils.insertBookSelf(getActivity(),dataBean);
                        }
                        // On the first run the grid shows the server list object itself, not a
                        // reread from storage; the next updateData replaces it with the stored
                        // copy.
                        mRecoList = recoBooksBean.getData();
                        bookSelfAdapter = new BookSelfAdapter(getActivity(),mRecoList);
                        mBookSelf.setAdapter(bookSelfAdapter);
                        if (mRecoList.size()>0){
                            mEdit.setTextColor(getResources().getColor(R.color.book_tab_blue));
                            bookSelfMsg.setVisibility(View.GONE);
                        }else {
                            mEdit.setTextColor(getResources().getColor(R.color.book_authour));
                            bookSelfMsg.setVisibility(View.VISIBLE);
                        }
                        Utils.setBookState(getActivity(),false,Utils.BOOKSELF_INIT_KEY);
                    }
                }

                @Override
                public void callbackError() {

                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,Utils.BASEURL+Utils.CUSTOMURL+"/"+Utils.BOOKSELFRECOURL+user_sex);
        }else{
            // On later runs the shelf is loaded synchronously from local storage, so mRecoList and
            // the adapter exist as soon as onCreateView returns.
            mRecoList = BookUtils.queryRecoAllData(getActivity());
            bookSelfAdapter = new BookSelfAdapter(getActivity(),mRecoList);
            mBookSelf.setAdapter(bookSelfAdapter);
            if (mRecoList.size()>0){
                mEdit.setTextColor(getResources().getColor(R.color.book_tab_blue));
                bookSelfMsg.setVisibility(View.GONE);
            }else {
                mEdit.setTextColor(getResources().getColor(R.color.book_authour));
                bookSelfMsg.setVisibility(View.VISIBLE);
            }
        }

        // The recommendation request runs on every initData, whichever shelf branch was taken.
        // Both tasks use THREAD_POOL_EXECUTOR, so they can run at the same time and finish in
        // either order.
        new GetDataAsyncTask(new DataCallback() {
            @Override
            public void callbackBookBean(String result) {
                if (getActivity() == null) return;
                Gson gson = new Gson();
                // bookData is replaced with whatever was parsed, but the adapter is only created
                // when the status is 200.
                bookData = gson.fromJson(result,RecoBooksBean.class);
                if (bookData!=null&&bookData.getStatus()==200){
                    bookSelfRecoAdapter = new BookSelfRecoAdapter(getActivity(),bookData.getData());
                    mBookSelfReco.setAdapter(bookSelfRecoAdapter);
                }
            }

            @Override
            public void callbackError() {

            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,Utils.BASEURL+Utils.CUSTOMURL+Utils.RANDOMURL);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume makes the shelf reflect changes to local storage made while this
        // fragment was not showing.
        updateData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.book_back:
                break;
            case R.id.book_title_search:
                startActivity(new Intent(getActivity(),SearchBookActivity.class));
                break;
            case R.id.edit_history:
                // Edit mode can only be toggled when the shelf has books. Entering it sets every
                // item to type 1 and shows the remove bar; leaving it resets every item to type 0
                // and clears all marks.
                if (mRecoList!=null&&mRecoList.size()>0){
                    if (mEdit.getText().equals(getResources().getString(R.string.book_self_edit))){
                        mEdit.setText(R.string.book_self_edit_cancel);
                        mBookSelfRemove.setVisibility(View.VISIBLE);
                        for (RecoBooksBean.DataBean bean:mRecoList){
                            bean.setType(1);
                        }
                        // A full refresh makes every cell redraw for the new type values, whereas
                        // single taps only touch the tapped cell.
                        bookSelfAdapter.notifyDataSetChanged();
                    }else{
                        mEdit.setText(R.string.book_self_edit);
                        mBookSelfRemove.setVisibility(View.GONE);
                        for (RecoBooksBean.DataBean bean:mRecoList){
                            bean.setType(0);
                        }
                        deleteId.clear();
                        bookSelfAdapter.notifyDataSetChanged();
                    }
                }

                break;
            case R.id.book_remove:
                // With no book marked, a toast is shown instead of the confirmation dialog.
                if (deleteId.size()>0){
                    new CommomDialog(getActivity(), R.style.dialog, getResources().getString(R.string.dialog_msg),
                            new CommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    if (confirm){
                                        // Each marked id is deleted in string form. updateData
                                        // then rereads mRecoList from storage, so the size check
                                        // below sees the count after the deletion.
                                        for (int id:deleteId){
                                            BookUtils.deleteBookSelf(getActivity(),""+id);
                                        }
                                        deleteId.clear();
                                        updateData();
                                        mBookSelfRemove.setVisibility(View.GONE);
                                        // Resetting the label to the "edit" string is what returns
                                        // the shelf to normal mode.
                                        mEdit.setText(R.string.book_self_edit);
                                        if (mRecoList.size()>0){
                                            mEdit.setTextColor(getResources().getColor(R.color.book_tab_blue));
                                            bookSelfMsg.setVisibility(View.GONE);
                                        }else {
                                            mEdit.setTextColor(getResources().getColor(R.color.book_authour));
                                            bookSelfMsg.setVisibility(View.VISIBLE);
                                        }
                                        dialog.dismiss();
                                    }else{
                                        // Cancelling both quits edit mode and unmarks every book,
                                        // so the user has to select them again.
                                        mEdit.setText(R.string.book_self_edit);
                                        mBookSelfRemove.setVisibility(View.GONE);
                                        for (RecoBooksBean.DataBean bean:mRecoList){
                                            bean.setType(0);
                                        }
                                        deleteId.clear();
                                        bookSelfAdapter.notifyDataSetChanged();
                                    }

                                }
                            }).setTitle(null).show();
                }else{
                    Toast.makeText(getActivity(),getResources().getString(R.string.dialog_null_msg),Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.type_layout:
                // The type icon is animated while a fresh set of random recommendations is fetched
                // from the same URL that initData uses.
                Utils.roAnimation(typeIcon);
                new GetDataAsyncTask(new DataCallback() {
                    @Override
                    public void callbackBookBean(String result) {
                        if (getActivity() == null) return;
                        Gson gson = new Gson();
                        RecoBooksBean recoBooksBean = gson.fromJson(result,RecoBooksBean.class);
                        if (recoBooksBean!=null&&recoBooksBean.getStatus()==200){
                            bookData = recoBooksBean;
                            // If the initial recommendation request never produced an adapter, one
                            // is created here; otherwise the existing adapter is refreshed in
                            // place with the new list.
                            if (bookSelfRecoAdapter == null){
                                bookSelfRecoAdapter = new BookSelfRecoAdapter(getActivity(),bookData.getData());
                                mBookSelfReco.setAdapter(bookSelfRecoAdapter);
                            }else {
                                bookSelfRecoAdapter.refreshData(bookData.getData());
                            }
                        }else {
                            // Both a null parse result and any status other than 200 show this
                            // fixed toast; callbackError shows nothing.
                            Toast.makeText(getActivity(),"网络异常！",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void callbackError() {

                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,Utils.BASEURL+Utils.CUSTOMURL+Utils.RANDOMURL);
                break;
        }
    }
}
