/*
 * Base IViewHolder that inflates its item layout against the parent without attaching it, and
 * keeps the view and the context. createItemView must run before findById, getContext or
 * getItemView, because they use these fields.
 */
package com.ixvirex.mjpet.ui.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewHolderImpl<T> implements IViewHolder<T> {

    private View view;
    private Context context;

    protected abstract int getItemLayoutId();

    @Override
    public View createItemView(ViewGroup parent) {
        context = parent.getContext();
        view = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
        return view;
    }

    /**
     * Does nothing by default; subclasses override it to react to taps.
     */
    @Override
    public void onClick() {
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V findById(int id) {
        return (V) view.findViewById(id);
    }

    protected Context getContext() {
        return context;
    }

    protected View getItemView() {
        return view;
    }
}
