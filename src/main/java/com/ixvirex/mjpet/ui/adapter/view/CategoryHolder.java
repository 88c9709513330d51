/*
 * Binds one chapter entry into a single TextView, choosing a loaded or unloaded icon from the
 * cache state, and lets the current chapter be highlighted in red until the next bind clears it.
 */
package com.ixvirex.mjpet.ui.adapter.view;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.ui.base.adapter.ViewHolderImpl;
import com.ixvirex.mjpet.utils.BookManager;
import com.ixvirex.mjpet.widget.page.TxtChapter;

public class CategoryHolder extends ViewHolderImpl<TxtChapter> {

    private TextView mTvChapter;

    @Override
    public void initView() {
        mTvChapter = findById(R.id.category_tv_chapter);
    }

    @Override
    public void onBind(TxtChapter value, int pos) {
        // Chapter id 0 always gets the loaded icon. Otherwise a book id of 0, or a chapter that
        // BookManager reports as not cached, gets the unloaded icon, so chapter 5 of book 3 shows
        // as loaded only once it is cached.
        Drawable img = null;
        if (value.getId() == 0) {
            img = ContextCompat.getDrawable(getContext(), R.drawable.selector_category_load);
        } else {
            if (value.getBookId() == 0 || !BookManager.isChapterCached(getContext(), value.getBookId(), value.getId(), value.getTitle())) {
                img = ContextCompat.getDrawable(getContext(), R.drawable.selector_category_unload);
            } else {
                img = ContextCompat.getDrawable(getContext(), R.drawable.selector_category_load);
            }
        }
        // Highlight and colour are reset first because setSelectedChapter or setTextColor may have
        // changed them on this holder.
        mTvChapter.setSelected(false);
        mTvChapter.setTextColor(ContextCompat.getColor(getContext(), R.color.nb_text_default));

        mTvChapter.setCompoundDrawablesWithIntrinsicBounds(
                img, null, null, null);
        mTvChapter.setText(value.getTitle());
    }

    public void setSelectedChapter() {
        mTvChapter.setTextColor(ContextCompat.getColor(getContext(), R.color.light_red));
        mTvChapter.setSelected(true);
    }

    /**
     * The argument is a colour resource id resolved through ContextCompat, not an ARGB value.
     */
    public void setTextColor(int color){
        mTvChapter.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_category;
    }

}
