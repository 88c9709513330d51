/*
 * Drives a bookshelf grid in a RecyclerView from one shared list of BookSelfBean rows. Each row
 * maps to one of four view types: section header, message, shelf book or recommended book. Shelf
 * books and recommendations take one grid span and every other row takes three. Tapping a shelf
 * book outside edit mode, or tapping a recommendation, builds a CollBookBean and opens
 * ReadActivity; in edit mode a tap toggles the book's type between 1 and 3 and adds or removes its
 * id in the set handed over through setDelete, which must be set before edit-mode taps. The
 * header's refresh button fetches random recommendations and replaces every row after that header.
 */
package com.ixvirex.mjpet.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.interfaces.DataCallback;
import com.ixvirex.mjpet.model.bean.BookSelfBean;
import com.ixvirex.mjpet.model.bean.CollBookBean;
import com.ixvirex.mjpet.model.bean.RecoBooksBean;
import com.ixvirex.mjpet.ui.activity.BooksLayout;
import com.ixvirex.mjpet.ui.activity.ReadActivity;
import com.ixvirex.mjpet.utils.GetDataAsyncTask;
import com.ixvirex.mjpet.utils.SharedPreUtils;
import com.ixvirex.mjpet.utils.Utils;
import com.google.gson.Gson;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

public class BookSelfFragmentAdapter  extends RecyclerView.Adapter{
  private LayoutInflater inflater;
  /**
   * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; MSG rows
   * get a holder but are never bound.
   */
  private static final int TITLE = 1;
  private static final int COLUMN = 2;
  private static final int RECO = 3;
  private static final int MSG = 4;
  /**
   * Backing rows, kept as the reference the caller passed in; the recommendation refresh in
   * setTitle trims and appends to this same list.
   */
  private List<BookSelfBean> mBookSelfData ;
  private Context mCon;
  /**
   * Ids of books ticked for deletion in edit mode; null until setDelete supplies the caller's set,
   * which the click handler then mutates directly.
   */
  private Set<Integer> deleteId = null;


  public BookSelfFragmentAdapter(Context context, List<BookSelfBean> data) {
    inflater = LayoutInflater.from(context);
    mCon = context;
    mBookSelfData = data;
  }

  @Override
  public int getItemCount() {
    return mBookSelfData.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Title rows split on type: type 10 is a message row and any other title is a header.
    // Non-title rows of type 100 are shelf books, and all others, including the type 101 rows
    // added by a refresh, are recommendations.
    BookSelfBean bookSelfBean = mBookSelfData.get(position);
    if (bookSelfBean.isTitle()) {
      if (bookSelfBean.getType() == 10){
        return MSG;
      }
      return TITLE;
    } else if (bookSelfBean.getType() == 100){
      return COLUMN;
    } else {
      return RECO;
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    /**
     * 只对已加载的数据类型作处理
     */
    switch (viewType) {
      case TITLE: {
        View views = inflater.inflate(R.layout.item_title, parent, false);
        return new TitleHolder(views);
      }
      case COLUMN: {
        View views = inflater.inflate(R.layout.bookself_item, parent, false);
        return new ColumnHolder(views);
      }
      case RECO: {
        View views = inflater.inflate(R.layout.bookself_reco_item, parent, false);
        return new RecoHolder(views);
      }
      case MSG: {
        View views = inflater.inflate(R.layout.item_msg, parent, false);
        return new MsgHolder(views);
      }
      default:
        return null;
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Dispatch is on holder class rather than view type; MsgHolder has no branch, so message rows
    // show their layout exactly as inflated.
    if (holder instanceof ColumnHolder) {
      setTypeGV((ColumnHolder) holder, position);
    } else if (holder instanceof TitleHolder) {
      setTitle((TitleHolder) holder, position);
    } else if (holder instanceof RecoHolder) {
      setReco((RecoHolder) holder, position);
    }
  }
  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    // The span rule applies only when the list uses a grid; with any other layout manager no span
    // lookup is installed.
    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
    if (lm instanceof GridLayoutManager) {
      final GridLayoutManager gridManager = ((GridLayoutManager) lm);
      gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
          // Books take one span and every other row takes three, e.g. with a span count of 3 a
          // header fills a whole line and the books after it sit three per line.
          return (getItemViewType(position) == COLUMN || getItemViewType(position) == RECO)
              ? 1 : 3;
        }
      });
    }
  }
  private void setReco(RecoHolder holder, final int position) {
    // Captured once per bind so the click listener below reads the book this holder showed when it
    // was bound.
    final RecoBooksBean.DataBean item = mBookSelfData.get(position).getBookData();
    /**
     * 绑定数据
     */
    holder.name.setText(mBookSelfData.get(position).getBookData().getName());

    Glide.with(mCon).load(mBookSelfData.get(position).getBookData().getCover()).apply(BooksLayout.options).into(holder.icon);

    holder.recoLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (item != null) {
          //开始阅读
          CollBookBean collBook = new CollBookBean();
          collBook.setId(item.getId());
          collBook.setName(item.getName());
          collBook.setAuthor(item.getAuthor());
          collBook.setCover(item.getCover());
          collBook.setBrief(item.getBrief());
          collBook.setCategory_name(item.getCategory_name());
          collBook.setCreate_time(item.getCreate_time());
          collBook.setCurrent_chapter_id(item.getChapter());
          String token = SharedPreUtils.getInstance().getString("KEY_TOKEN");
          Intent intent = new Intent();
          intent.setClass(mCon,ReadActivity.class);
          // NEW_TASK lets startActivity work even when mCon is not an Activity context.
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.putExtra("extra_coll_book",collBook);
          intent.putExtra("extra_token",token);
          mCon.startActivity(intent);
        }
      }
    });
  }

  private void setTypeGV(final ColumnHolder holder, int position) {
    final RecoBooksBean.DataBean item = mBookSelfData.get(position).getBookData();
    /**
     * 绑定数据
     */
    holder.name.setText(item.getName());
    Glide.with(mCon).load(item.getCover()).apply(BooksLayout.options).into(holder.icon);

    // A negative chapter marks the book as unread: flag becomes 1, the label shows the unread
    // string and the unread badge is shown; otherwise the chapter number is formatted into the
    // book_self_chapter string.
    int flag = 0;
    if (item.getChapter() < 0) {
      flag = 1;
    }
    Resources res = mCon.getResources();
    String chapterStr = flag == 1 ? res.getString(R.string.bookshelf_unread) : String.format(res.getString(R.string.book_self_chapter), item.getChapter());
    holder.chapter.setText(chapterStr + "\n\n");
    if (flag == 1) {
      holder.unReader.setVisibility(View.VISIBLE);
    } else {
      holder.unReader.setVisibility(View.GONE);
    }
    //设置书架的推荐图标
    if (item.getChapter() >= -1) {
      holder.recoimg.setVisibility(View.GONE);
    }else {
      if (item.getChapter() >= -5){
        holder.recoimg.setVisibility(View.GONE);
      } else {
        holder.recoimg.setVisibility(View.VISIBLE);
      }
    }

    // Item type encodes edit state: 0 is normal with the checkbox hidden, 1 is edit mode unticked
    // and 3 is edit mode ticked; any other value leaves the checkbox as the recycled view last had
    // it.
    if(item.getType() == 0){
      holder.checkout.setVisibility(View.GONE);
    } else if(item.getType() == 1) {
      holder.checkoutimg.setImageResource(R.drawable.image_checkmark_default);
      holder.checkout.setVisibility(View.VISIBLE);
    } else if(item.getType() == 3) {
      holder.checkoutimg.setImageResource(R.drawable.image_checkmark_select);
      holder.checkout.setVisibility(View.VISIBLE);
    }


    holder.bookselfLayout.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View v) {
        if (item != null) {
          if (item.getType() == 0){//未处于编辑状态下的书架
            //开始阅读
            CollBookBean collBook = new CollBookBean();
            collBook.setId(item.getId());
            collBook.setName(item.getName());
            collBook.setAuthor(item.getAuthor());
            collBook.setCover(item.getCover());
            collBook.setBrief(item.getBrief());
            collBook.setCategory_name(item.getCategory_name());
            collBook.setCreate_time(item.getCreate_time());
            collBook.setCurrent_chapter_id(item.getChapter());
            String token = SharedPreUtils.getInstance().getString("KEY_TOKEN");
            Intent intent = new Intent();
            intent.setClass(mCon,ReadActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("extra_coll_book",collBook);
            intent.putExtra("extra_token",token);
            mCon.startActivity(intent);
          } else if(item.getType() == 1){//点中进入删除状态
            // Ticking updates the image at once, changes the bean's type so a later rebind shows
            // the same state, and records the id in the shared set.
            holder.checkoutimg.setImageResource(R.drawable.image_checkmark_select);
            item.setType(3);
            deleteId.add(item.getId());
          } else if(item.getType() == 3){//点中进入非删除状态
            // Unticking reverses those three steps; removing an id that is not in the set leaves
            // the set unchanged.
            holder.checkoutimg.setImageResource(R.drawable.image_checkmark_default);
            item.setType(1);
            deleteId.remove(item.getId());
          }
        }
      }
    });
  }

  /**
   * Hands over the set that the adapter fills with ticked ids; the caller keeps the same reference
   * and reads the selections from it.
   */
  public void setDelete(Set<Integer> delete){
    deleteId = delete;
  }

  private void setTitle(final TitleHolder holder, final int position) {
    // Every header row gets the same recommendation title and the type_2 label and icon, whatever
    // its position.
    holder.tvTitle.setText(mCon.getResources().getString(R.string.book_self_reco));
    holder.recoType.setText(R.string.type_2);
    holder.recoTypeImg.setImageResource(R.drawable.type_2);
    holder.recoTypeLay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Spins the refresh icon, then requests random recommendations on a new cached thread
        // pool; the URL is the concatenation of three Utils constants.
        Utils.roAnimation(holder.recoTypeImg);
        GetDataAsyncTask getDataAsyncTask = new GetDataAsyncTask(new DataCallback() {
          @Override
          public void callbackBookBean(String result) {
            // The whole response is parsed as RecoBooksBean; only status 200 replaces the rows,
            // and any other status shows a short toast instead.
            RecoBooksBean dataBean = new Gson().fromJson(result, RecoBooksBean.class);
            if(dataBean.getStatus() == 200){
              //修改原来的推荐列表
              //从结尾开始移除列表中的项
              for(int ii = (mBookSelfData.size()-1);ii > position;ii--){
                // The loop stops above position, the header's index captured when it was bound, so
                // the header and every row before it stay: with 8 rows and the header at 4,
                // indices 7, 6 and 5 are removed and logged.
                Log.e("txhlog","ii="+ii);
                mBookSelfData.remove(ii);
              }
              // Each fetched book is appended as a non-title row of type 101, which
              // getItemViewType maps to RECO, so the new items render as recommendations rather
              // than shelf books.
              for(int i = 0;i < dataBean.getData().size();i++){
                BookSelfBean  bookSelfBean = new BookSelfBean();
                bookSelfBean.setTitle(false);
                bookSelfBean.setBookData(dataBean.getData().get(i));
                bookSelfBean.setType(101);
                mBookSelfData.add(bookSelfBean);
              }
              // A full refresh is used because both the removed range and the appended range
              // changed.
              notifyDataSetChanged();
            }else {                  if (mCon != null) {
              Toast.makeText(mCon,"网络异常！",Toast.LENGTH_SHORT).show();
            }
            }
          }


          @Override
          public void callbackError() {


          }
        });
        getDataAsyncTask.executeOnExecutor(Executors.newCachedThreadPool(), Utils.BASEURL + Utils.CUSTOMURL + Utils.RANDOMURL);
      }
    });
  }

  /**
   * Header row views, including the clickable layout that triggers a recommendation refresh.
   */
  public class TitleHolder extends RecyclerView.ViewHolder{
    TextView tvTitle;
    TextView recoType;
    ImageView recoTypeImg;
    LinearLayout recoTypeLay;
    public TitleHolder(View itemView) {
      super(itemView);
      tvTitle = itemView.findViewById(R.id.tv_title);
      recoType =itemView.findViewById(R.id.reco_type);
      recoTypeImg = itemView.findViewById(R.id.reco_type_img);
      recoTypeLay = itemView.findViewById(R.id.reco_type_lay);
    }
  }

  public class RecoHolder extends RecyclerView.ViewHolder {
    private ImageView icon;
    private TextView name;
    private RelativeLayout recoLayout;


    RecoHolder(View views){
      super(views);

      icon = views.findViewById(R.id.book_icon);
      name = views.findViewById(R.id.book_name);
      recoLayout = views.findViewById(R.id.reco_lay);
    }
  }

  /**
   * Shelf book views: cover, name, chapter label, unread and recommendation badges, and the
   * edit-mode checkbox container with its image.
   */
  public class ColumnHolder extends RecyclerView.ViewHolder {
    private ImageView icon;
    private TextView name;
    private TextView chapter;
    private ImageView unReader;
    private ImageView recoimg;
    private RelativeLayout bookselfLayout;
    private RelativeLayout checkout;
    private ImageView checkoutimg;


    public ColumnHolder(View itemView) {
      super(itemView);

      icon = itemView.findViewById(R.id.book_icon);
      name = itemView.findViewById(R.id.book_name);
      chapter = itemView.findViewById(R.id.book_chapter);
      checkout = itemView.findViewById(R.id.book_check);
      checkoutimg = itemView.findViewById(R.id.book_check_img);
      unReader = itemView.findViewById(R.id.unread);
      recoimg = itemView.findViewById(R.id.book_self_reco_img);
      bookselfLayout = itemView.findViewById(R.id.bookself_layout);
    }
  }
  /**
   * Message rows need no view references because onBindViewHolder never binds them.
   */
  public class MsgHolder extends RecyclerView.ViewHolder {

    public MsgHolder(View itemView) {
      super(itemView);
    }
  }
}
