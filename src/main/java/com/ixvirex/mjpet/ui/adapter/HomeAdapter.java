/*
 * Adapter for a home-screen RecyclerView that shows three fixed header rows (a search bar, an
 * image banner and a grid of entry icons) followed by one row per entry of itemData. Each entry is
 * either a section title or a book. Adapter positions from 3 upward map to itemData index position
 * - 3, and every bind method that reads itemData relies on that offset. A title row can offer a
 * "change batch" action. That action fetches a module asynchronously, splices the returned books
 * in right after the title, swaps the new list into itemData and redraws the whole list. Every
 * click handler starts an activity through the stored Context, passing its arguments as Bundle
 * extras.
 */
package com.ixvirex.mjpet.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.interfaces.DataCallback;
import com.ixvirex.mjpet.model.bean.BannerBean;
import com.ixvirex.mjpet.model.bean.HomeBookBean;
import com.ixvirex.mjpet.model.bean.IconBean;
import com.ixvirex.mjpet.model.bean.IndexBean;
import com.ixvirex.mjpet.model.bean.ModuleBean;
import com.ixvirex.mjpet.ui.activity.BookInfoActivity;
import com.ixvirex.mjpet.ui.activity.BookListActivity;
import com.ixvirex.mjpet.ui.activity.BooksLayout;
import com.ixvirex.mjpet.ui.activity.CategoryActivity;
import com.ixvirex.mjpet.ui.activity.CategorySubItemActivity;
import com.ixvirex.mjpet.ui.activity.ModuleListActivity;
import com.ixvirex.mjpet.ui.activity.SearchBookActivity;
import com.ixvirex.mjpet.ui.view.ClearEditText;
import com.ixvirex.mjpet.ui.view.MyGridView;
import com.ixvirex.mjpet.utils.GetDataAsyncTask;
import com.ixvirex.mjpet.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class HomeAdapter extends RecyclerView.Adapter {
    /**
     * Context used to start every activity, to load images with Glide and to read string
     * resources, so it must be an Activity or carry a task flag wherever startActivity is called.
     */
    private Context mCon;
    private BannerBean bannerData;
    private IconBean iconData;
    /**
     * Row data after the three headers; it must be non-null because getItemCount calls size() on
     * it. A refresh replaces this reference with a new list rather than editing the old one.
     */
    private List<HomeBookBean> itemData;
    private LayoutInflater inflater;//布局填充器

    private static final int SEARCH = 0;//搜索栏
    private static final int BANNER = 1;//Banner
    private static final int COLUMN = 2;//栏目
    private static final int TITLE = 3;//标题
    /**
     * The values only need to be distinct from each other; nothing depends on NORMAL being 5
     * rather than 4.
     */
    private static final int NORMAL = 5;//条目

    /**
     * Reused on every banner bind and cleared first, so rebinding does not stack duplicate images;
     * titlelist is only cleared here, so the banner receives an empty title list.
     */
    private List<String> imglist = new ArrayList<>();
    private List<String> titlelist = new ArrayList<>();

    public HomeAdapter(Context context, BannerBean bannerData, IconBean iconData,
                       List<HomeBookBean> itemData) {
        inflater = LayoutInflater.from(context);
        mCon = context;
        this.bannerData = bannerData;
        this.iconData = iconData;
        this.itemData = itemData;
    }

    @Override
    public int getItemCount() {
        // Three header rows plus one row per entry, e.g. 10 entries give 13 rows and an empty list
        // gives just the 3 headers.
        return itemData.size() + 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (0 == position) { //如果是第0个position，返回SEARCH(0)
            return SEARCH;
        } else if (1 == position) { //如果是第1个position，返回BANNER(1)
            return BANNER;
        } else if (2 == position) { //如果是第2个position，返回COLUMN(2)
            return COLUMN;
        } else if (itemData.get(position - 3).isTitile()) {//如果是标题
            return TITLE;
        }
        return NORMAL;//如果都不满足（即为列表），返回NORMAL(5)
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case SEARCH: //如果是0，搜索框
                View view0 = inflater.inflate(R.layout.item_search, parent, false);
                return new SearchHolder(view0);
            case BANNER: //如果是1，banner
                View view1 = inflater.inflate(R.layout.item_banner, parent, false);
                return new BannerHolder(view1);
            case COLUMN: //如果是2，分类
                View view2 = inflater.inflate(R.layout.item_column, parent, false);
                return new ColumnHolder(view2);
            case TITLE: //如果是3，标题
                View view3 = inflater.inflate(R.layout.item_title, parent, false);
                return new TitleHolder(view3);
            case NORMAL: //如果是5，条目
                View view5 = inflater.inflate(R.layout.item_normal, parent, false);
                return new NormalHolder(view5);
        }
        // getItemViewType only ever returns the five constants handled above, so this return is
        // not reached for rows of this adapter.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatch is by holder class rather than view type; only title and normal rows need the
        // position, because only they index itemData.
        if (holder instanceof BannerHolder) {
            setBanner((BannerHolder) holder);
        } else if (holder instanceof SearchHolder) { //搜索
            setSearch((SearchHolder) holder);
        } else if (holder instanceof ColumnHolder) { //分类
            setTypeGV((ColumnHolder) holder);
        } else if (holder instanceof TitleHolder) {//填充标题
            setTitle((TitleHolder) holder, position);
        } else if (holder instanceof NormalHolder) { //填充内容
            setItem((NormalHolder) holder, position);
        }
    }

//    搜索栏
    public class SearchHolder extends RecyclerView.ViewHolder {
        ClearEditText clearEditText;

        public SearchHolder(View itemView) {
            super(itemView);
            clearEditText = itemView.findViewById(R.id.filter_edit);
        }
    }

    /**
     * The listener is set again on each bind; clicking opens the search page without passing any
     * text from the field.
     */
    private void setSearch(SearchHolder itemViewHolder) {
        //点击搜索栏时跳转到搜索页面
        itemViewHolder.clearEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mCon, SearchBookActivity.class);
                mCon.startActivity(intent);
            }
        });
    }

//    栏目
    public class ColumnHolder extends RecyclerView.ViewHolder {
        MyGridView typeGridView;

        public ColumnHolder(View itemView) {
            super(itemView);

            typeGridView = itemView.findViewById(R.id.gv_type);
            // Set once when the holder is created, but it reads iconData at click time, so the
            // clicked position indexes the icon list the adapter holds at that moment.
            typeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    IconBean.DataBean iconInfo = iconData.getData().get(position);

                    // Icon type codes: 4, 5 and 6 open the book list with type 1, 2 and 3, 1 opens
                    // a category page, 3 opens a URL, and 7 opens the module list; any other type
                    // does nothing on click.
                    if (iconInfo.getType() == 4) {
                        Intent intent = new Intent(mCon, BookListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        bundle.putString("userSex", "3");
                        intent.putExtras(bundle);
                        mCon.startActivity(intent);

                    } else if (iconInfo.getType() == 1){ //列表
                        // Category type 2 opens a tag list and passes the category id, title and
                        // tag id, while every other category type opens the main category page
                        // with no extras.
                        if (iconInfo.getCategory_type() == 2) { //标签列表
                            Intent intent = new Intent(mCon, CategorySubItemActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("id", iconInfo.getCategory_id());
                            bundle.putString("name", iconInfo.getCategory_title());
                            bundle.putInt("tags_id", iconInfo.getTag_id());
                            intent.putExtras(bundle);
                            mCon.startActivity(intent);
                        } else { //主类别列表
                            Intent intent = new Intent(mCon, CategoryActivity.class);
                            mCon.startActivity(intent);
                        }
                    } else if (iconInfo.getType() == 5){
                        Intent intent = new Intent(mCon, BookListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 2);
                        bundle.putString("userSex", "3");
                        intent.putExtras(bundle);
                        mCon.startActivity(intent);
                    } else if (iconInfo.getType() == 6){
                        Intent intent = new Intent(mCon, BookListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 3);
                        bundle.putString("userSex", "3");
                        intent.putExtras(bundle);
                        mCon.startActivity(intent);

                    } else if (iconInfo.getType() == 3){ //链接入口
                        // An implicit VIEW intent, so the system picks whichever installed app
                        // handles the icon's URL, such as a browser.
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(iconInfo.getUrl());
                        intent.setData(content_url);
                        mCon.startActivity(intent);
                    } else if (iconInfo.getType() == 7){
                        Intent intent = new Intent(mCon, ModuleListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 4);
                        bundle.putString("userSex", "1");
                        intent.putExtras(bundle);
                        mCon.startActivity(intent);
                    }

                }
            });
        }
    }

    private void setTypeGV(ColumnHolder itemViewHolder) {
        // The grid is only filled for status 200; otherwise it keeps whatever adapter it had
        // before, if any.
        if (iconData.getStatus() == 200) {
            IconAdapter iconListAdapter = new IconAdapter(mCon, iconData.getData());
            // One column per icon puts all icons in a single row, e.g. 5 icons give 5 columns.
            itemViewHolder.typeGridView.setNumColumns(iconData.getData().size());
            itemViewHolder.typeGridView.setAdapter(iconListAdapter);
        }
    }

//    Banner

    public class BannerHolder extends RecyclerView.ViewHolder {
        BGABanner mAccordionBanner;

        BannerHolder(View view) {
            super(view);
            mAccordionBanner = view.findViewById(R.id.banner_main_accordion);
        }
    }

    private void setBanner(BannerHolder itemViewHolder) {
        if (bannerData.getStatus() == 200) {
            List mList = bannerData.getData();
            imglist.clear();
            titlelist.clear();

            // Autoplay is enabled only when there are at least two images, so a single banner
            // image stays still.
            itemViewHolder.mAccordionBanner.setAutoPlayAble(mList.size() > 1);
            // Image URLs are collected in the same order as mList, which lets the click handler
            // below use the banner position directly as an mList index.
            for (int i = 0; i < mList.size(); i++) {
                imglist.add(bannerData.getData().get(i).getImage());
            }

            itemViewHolder.mAccordionBanner.setAdapter(new BGABanner.Adapter() {
                @Override
                public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                    // Clears the banner background once a page is filled, so any placeholder
                    // background set in the layout stops showing behind the images.
                    itemViewHolder.mAccordionBanner.setBackground(null);

                    if(mCon != null) {
                        // The model is one of the image URL strings passed in setData, loaded with
                        // the shared request options used for book covers.
                        Glide.with(mCon).load(model).apply(BooksLayout.options).into((ImageView) itemView);
                    }

                }
            });
            itemViewHolder.mAccordionBanner.setData(imglist, titlelist);
            itemViewHolder.mAccordionBanner.setDelegate(new BGABanner.Delegate() {
                @Override
                public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                    // The raw list is cast back to its element type; the position matches imglist
                    // because both follow mList order.
                    BannerBean.DataBean banData = (BannerBean.DataBean) mList.get(position);
                    // For type 1 the url field carries a book id for the detail page; any other
                    // type treats it as a web address opened through a VIEW intent.
                    if (banData.getType() == 1) {
                        if (mCon != null) {
                            Intent intent = new Intent(mCon, BookInfoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("bookId", banData.getUrl());
                            intent.putExtras(bundle);
                            mCon.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(banData.getUrl());
                        intent.setData(content_url);
                        mCon.startActivity(intent);
                    }
                }
            });

        }
    }

    public class TitleHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView recoType;
        LinearLayout recoTypeLay;
        ImageView recoTypeImg; //换一批的动画效果

        public TitleHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_title);
            recoType = itemView.findViewById(R.id.reco_type);
            recoTypeImg = itemView.findViewById(R.id.reco_type_img); //换一批的动画效果
            recoTypeLay = itemView.findViewById(R.id.reco_type_lay);
        }
    }

    private void setTitle(final TitleHolder itemViewHolder, final int position) {
        // Title rows read their entry at the same position - 3 offset that getItemViewType used to
        // classify them.
        final HomeBookBean item = itemData.get(position - 3);
        itemViewHolder.tvTitle.setText(item.getName());
        // Right-side action: 1 hides it, 2 shows "change batch", 3 shows a link to the full module
        // list; any other value leaves the visibility and listener the recycled holder last had.
        int recoTypeStatus = item.getRight();
        if (recoTypeStatus == 1) { //如果为1，隐藏右侧入口
            itemViewHolder.recoTypeLay.setVisibility(View.GONE);

        } else if (recoTypeStatus == 2) { //如果为2，表示为换一批
            itemViewHolder.recoTypeLay.setVisibility(View.VISIBLE);
            itemViewHolder.recoType.setText(R.string.type_2);
            itemViewHolder.recoTypeImg.setImageResource(R.drawable.type_2);
            itemViewHolder.recoTypeLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The rotation starts before the request, as immediate feedback while the new
                    // batch loads.
                    Utils.roAnimation(itemViewHolder.recoTypeImg); //换一批的动画效果

                    // callbackError is empty, so a failed request leaves the list unchanged and
                    // shows no message.
                    GetDataAsyncTask gdat = new GetDataAsyncTask(new DataCallback() {
                        @Override
                        public void callbackError() {

                        }

                        @Override
                        public void callbackBookBean(String result) {
                            Gson gson = new Gson();
                            ModuleBean bookBean = gson.fromJson(result, ModuleBean.class);

                            if (bookBean.getStatus() == 200) {
                                // Works on a copy so the visible list is not changed until the
                                // finished result is swapped in at once.
                                List<HomeBookBean> resultdata =
                                        new ArrayList<HomeBookBean>(itemData);
                                // Walks backwards so removing an entry does not shift the indexes
                                // still to be checked; it removes every book tagged with this
                                // title's id, which is this section's current batch.
                                for (int i = resultdata.size() - 1; i >= 0; i--) {
                                    if (resultdata.get(i).getTypeId() == item.getId()) {
                                        // 判断id是否一样，一样则去掉
                                        resultdata.remove(i);
                                    }
                                }
                                // 新条目插入到标题之后
                                for (int i = 0; i < bookBean.getData().getList().size(); i++) {
                                    HomeBookBean book = new HomeBookBean();
                                    book.setItem(bookBean.getData().getList().get(i));
                                    book.setTitile(false);
                                    // Tags each new book with the module id from the response, so
                                    // a later refresh of this title can find and remove them when
                                    // that id equals the title's id.
                                    book.setTypeId(bookBean.getData().getId());
                                    // Inserts after the title: a title bound at position 7 sits at
                                    // index 4, so new books go to indexes 5, 6, 7 and on; this
                                    // assumes the removal did not shift the title, which holds
                                    // when the removed books lie after it.
                                    resultdata.add(position - 3 + i + 1, book);
                                }

                                // Swaps in the rebuilt list and redraws all rows, because the
                                // removed and added counts can differ.
                                itemData = resultdata;
                                notifyDataSetChanged();
                            } else {
                                if (mCon != null) {
                                    Toast.makeText(mCon, "网络异常！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                    // Each click creates a new cached thread pool to run the request; the URL ends
                    // with this title's id to select the module.
                    gdat.executeOnExecutor(Executors.newCachedThreadPool(),
                            Utils.BASEURL + Utils.CUSTOMURL + Utils.MODULEURL + item.getId()
                    );
                }
            });

        } else if (recoTypeStatus == 3) { //如果为3，跳转到模块列表
            itemViewHolder.recoTypeLay.setVisibility(View.VISIBLE);
            itemViewHolder.recoType.setText(R.string.type_3);
            itemViewHolder.recoTypeImg.setImageResource(R.drawable.type_3);
            itemViewHolder.recoTypeLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCon != null) {
                        Intent intent = new Intent(mCon, ModuleListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 3);
                        // Passes the title's id as the module to list, along with type 3 and
                        // userSex "3".
                        bundle.putInt("moduleId", item.getId());
                        bundle.putString("userSex", "3");
                        intent.putExtras(bundle);
                        mCon.startActivity(intent);
                    }
                }
            });
        }
    }

    public class NormalHolder extends RecyclerView.ViewHolder {
        private ImageView icon;        //图书封面
        private TextView name;        //图书名字
        private TextView score;        //图书评分
        private TextView brief; //图书简介
        private TextView author;    //图书作者
        private TextView category;    //图书类型
        private RelativeLayout itemLay;    //item

        public NormalHolder(View rowView) {
            super(rowView);
            icon = (ImageView) rowView.findViewById(R.id.book_icon);
            name = (TextView) rowView.findViewById(R.id.book_name);
            brief = (TextView) rowView.findViewById(R.id.book_info);
            author = (TextView) rowView.findViewById(R.id.book_author);
            category = (TextView) rowView.findViewById(R.id.book_type);
            score = (TextView) rowView.findViewById(R.id.score);
            itemLay = (RelativeLayout) rowView.findViewById(R.id.item_lay);
        }

    }

    private void setItem(NormalHolder itemHolder, int position) {
        // Book rows use the book bean wrapped in the entry at index position - 3.
        final IndexBean.DataBean.ListBean item = itemData.get(position - 3).getItem();

        Glide.with(mCon).load(item.getCover()).apply(BooksLayout.options).into(itemHolder.icon);
        itemHolder.name.setText(item.getName());
        // Appends the score unit string from resources to the score value.
        itemHolder.score.setText(item.getScore() + mCon.getResources().getString(R.string.score_unit));
        itemHolder.brief.setText(item.getBrief());
        itemHolder.author.setText(item.getAuthor());
        itemHolder.category.setText(item.getCategory_name());

        itemHolder.itemLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mCon, BookInfoActivity.class);
                Bundle bundle = new Bundle();
                // The id is turned into a string because the detail page receives "bookId" as a
                // string, the same key the banner uses for type 1 items.
                bundle.putString("bookId", item.getId() + "");
                intent.putExtras(bundle);
                mCon.startActivity(intent);
            }
        });
    }
}
