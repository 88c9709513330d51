/*
 * Shows configuration entries as rows with one line of text each, in a list-style widget. The raw
 * list can mix four nested ConfigBean types (tags, composite, state and words). getView checks
 * each item's runtime type, writes its name and colors it by its type field. Rows are reused
 * through a ViewHolder kept in the view's tag. refreshData swaps in a whole new list and asks the
 * widget to redraw.
 */
package com.ixvirex.mjpet.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.model.bean.ConfigBean;

import java.util.List;

public class ConfigAdapter extends BaseAdapter {

    /**
     * Built once in the constructor from the given context and reused for every row that has to be
     * inflated.
     */
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    /**
     * Raw list, so getView decides per element which bean type it holds; getCount and getItem read
     * it directly.
     */
    private List info;

    public ConfigAdapter(Context context, List info) {

        this.mContext = context;
        this.info = info;
        mLayoutInflater = LayoutInflater.from(mContext);

    }


    @Override
    public int getCount() {

        return info.size();
    }

    @Override
    public Object getItem(int position) {

        return info.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The id is just the position, so ids are not stable after refreshData reorders or
        // replaces items.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;

        // A view is inflated only when the widget has no recycled row to hand back; otherwise the
        // cached holder is reused.
        if (view == null) {

            // With a null parent, the root layout parameters of config_item are not resolved
            // against the list.
            view = mLayoutInflater.inflate(R.layout.config_item, null);

            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) view.findViewById(R.id
                    .config_item);


            // Storing the holder in the tag lets later calls for this recycled row skip
            // findViewById.
            view.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) view.getTag();
        }

        Object object=info.get(position);

        // The four branches are checked in this order. An element of any other type sets neither
        // text nor color, so a recycled row keeps whatever it showed before.
        if (object instanceof ConfigBean.DataBean.TagsBean) {

            ConfigBean.DataBean.TagsBean bean = (ConfigBean.DataBean.TagsBean) info
                    .get(position);

            viewHolder.name.setText(bean.getName());

            // Type 1 selects book_tab_blue; any other value, such as 0 or 2, falls back to
            // book_info.
            if (bean.getType() == 1) {

                viewHolder.name.setTextColor(mContext.getResources()

                        .getColor(R.color.book_tab_blue));
            } else {

                viewHolder.name.setTextColor(mContext.getResources()

                        .getColor(R.color.book_info));
            }

        }


        else if(object instanceof ConfigBean.DataBean.CompositeBean){


            ConfigBean.DataBean.CompositeBean bean= (ConfigBean.DataBean.CompositeBean) info
                    .get(position);

            viewHolder.name.setText(bean.getName());

            if (bean.getType() == 1) {

                viewHolder.name.setTextColor(mContext.getResources()

                        .getColor(R.color.book_tab_blue));
            } else {

                viewHolder.name.setTextColor(mContext.getResources()

                        .getColor(R.color.book_info));
            }

        }

        else if(object instanceof ConfigBean.DataBean.StateBean){


            ConfigBean.DataBean.StateBean bean= (ConfigBean.DataBean.StateBean) info
                    .get(position);

            viewHolder.name.setText(bean.getName());

            if (bean.getType() == 1) {

                viewHolder.name.setTextColor(mContext.getResources()

                        .getColor(R.color.book_tab_blue));
            } else {

                viewHolder.name.setTextColor(mContext.getResources()

                        .getColor(R.color.book_info));
            }


        }

        else if(object instanceof ConfigBean.DataBean.WordsBean){


            ConfigBean.DataBean.WordsBean bean= (ConfigBean.DataBean.WordsBean) info
                    .get(position);

            viewHolder.name.setText(bean.getName());

            if (bean.getType() == 1) {

                viewHolder.name.setTextColor(mContext.getResources()

                        .getColor(R.color.book_tab_blue));
            } else {

                viewHolder.name.setTextColor(mContext.getResources()

                        .getColor(R.color.book_info));
            }

        }



        return view;
    }


    /**
     * Keeps the passed list reference itself rather than a copy, then notifies the widget so it
     * re-queries getCount and getView.
     */
    public void refreshData(List info) {

        this.info = info;
        notifyDataSetChanged();
    }

    /**
     * Static so it holds no reference to the adapter; it only caches the row's single TextView.
     */
    static class ViewHolder {


        public TextView name;



    }


}
