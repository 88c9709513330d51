/*
 * Binds the views of a ReadActivity layout to the activity's fields and later releases them,
 * following the ButterKnife binding pattern. The constructor first lets the base binding set up
 * its own fields. It then finds each view by resource id under the source view and assigns it to
 * the matching field. unbind reverses this: it nulls every field this class set, then hands off to
 * the base unbind. The target reference is the only state, and it records whether the bindings are
 * live.
 */
package com.ixvirex.mjpet.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.ui.base.BaseActivity_ViewBinding;
import com.ixvirex.mjpet.widget.page.PageView;

public class ReadActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Non-null while the bindings are live; unbind clears it, so a second unbind is detected.
     */
    private ReadActivity target;

    /**
     * Uses the window's decor view as the search root, so every id below must exist somewhere in
     * the activity's whole window, which must already have a decor view.
     */
    public ReadActivity_ViewBinding(ReadActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Any view root may be passed, so the same field assignments can run against a view other than
     * the decor view.
     */
    public ReadActivity_ViewBinding(ReadActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup searches source for the id and casts the view to the given class.
        // findRequiredViewAsType throws IllegalStateException when the view is missing or has
        // another type, and the quoted field name only appears in that message. A layout that
        // lacks any of these 27 ids therefore fails partway through construction, leaving the
        // earlier fields already set.
        target.mDlSlide = Utils.findRequiredViewAsType(source, R.id.read_dl_slide, "field 'mDlSlide'", DrawerLayout.class);
        target.mAblTopMenu = Utils.findRequiredViewAsType(source, R.id.read_abl_top_menu, "field 'mAblTopMenu'", AppBarLayout.class);
        target.mAddBookshelf = Utils.findRequiredViewAsType(source, R.id.read_top_menu_add_bookshelf, "field 'mAddBookshelf'", ImageView.class);
        target.mPvPage = Utils.findRequiredViewAsType(source, R.id.read_pv_page, "field 'mPvPage'", PageView.class);
        target.mReadLalyout = Utils.findRequiredViewAsType(source, R.id.read_layout, "field 'mReadLalyout'", RelativeLayout.class);
        target.mNoNetLayout = Utils.findRequiredViewAsType(source, R.id.no_net_layout, "field 'mNoNetLayout'", RelativeLayout.class);
        target.mNoNetBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mNoNetBack'", TextView.class);
        target.mNoNetRetry = Utils.findRequiredViewAsType(source, R.id.retry, "field 'mNoNetRetry'", TextView.class);
        target.mTvPageTip = Utils.findRequiredViewAsType(source, R.id.read_tv_page_tip, "field 'mTvPageTip'", TextView.class);
        target.mChapterAdLayout = Utils.findRequiredViewAsType(source, R.id.chapter_ad_container, "field 'mChapterAdLayout'", FrameLayout.class);
        target.mLlBottomMenu = Utils.findRequiredViewAsType(source, R.id.read_ll_bottom_menu, "field 'mLlBottomMenu'", LinearLayout.class);
        target.mTvPreChapter = Utils.findRequiredViewAsType(source, R.id.read_tv_pre_chapter, "field 'mTvPreChapter'", TextView.class);
        target.mTvNextChapter = Utils.findRequiredViewAsType(source, R.id.read_tv_next_chapter, "field 'mTvNextChapter'", TextView.class);
        target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.read_tv_category, "field 'mTvCategory'", TextView.class);
        target.mRvBg = Utils.findRequiredViewAsType(source, R.id.read_setting_rv_bg, "field 'mRvBg'", RecyclerView.class);
        target.mTvFontMinus = Utils.findRequiredViewAsType(source, R.id.read_setting_tv_font_minus, "field 'mTvFontMinus'", TextView.class);
        target.mTvFont = Utils.findRequiredViewAsType(source, R.id.read_setting_tv_font, "field 'mTvFont'", TextView.class);
        target.mTvFontPlus = Utils.findRequiredViewAsType(source, R.id.read_setting_tv_font_plus, "field 'mTvFontPlus'", TextView.class);
        target.mSbBrightness = Utils.findRequiredViewAsType(source, R.id.read_setting_sb_brightness, "field 'mSbBrightness'", SeekBar.class);
        target.mTvBrightness = Utils.findRequiredViewAsType(source, R.id.read_setting_brightness, "field 'mTvBrightness'", TextView.class);
        target.mTvFontSize = Utils.findRequiredViewAsType(source, R.id.read_setting_fontsize, "field 'mTvFontSize'", TextView.class);
        target.mTvBackground = Utils.findRequiredViewAsType(source, R.id.read_setting_background, "field 'mTvBackground'", TextView.class);
        target.mLlSlide = Utils.findRequiredViewAsType(source, R.id.read_ll_slide, "field 'mLlSlide'", LinearLayout.class);
        target.mLvCategory = Utils.findRequiredViewAsType(source, R.id.read_iv_category, "field 'mLvCategory'", ListView.class);
        target.mTvCategoryTitle = Utils.findRequiredViewAsType(source, R.id.read_category_title, "field 'mTvCategoryTitle'", TextView.class);
        target.mTvCategoryContent = Utils.findRequiredViewAsType(source, R.id.read_category_content, "field 'mTvCategoryContent'", TextView.class);
        target.mTvCategoryOrder = Utils.findRequiredViewAsType(source, R.id.read_category_order, "field 'mTvCategoryOrder'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copies the field to a local, so the field can be cleared right away while the local
        // still reaches the activity.
        ReadActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls exactly the fields assigned in the constructor, so the activity no longer holds
        // references into the view tree.
        target.mDlSlide = null;
        target.mAblTopMenu = null;
        target.mAddBookshelf = null;
        target.mPvPage = null;
        target.mReadLalyout = null;
        target.mNoNetLayout = null;
        target.mNoNetBack = null;
        target.mNoNetRetry = null;
        target.mTvPageTip = null;
        target.mChapterAdLayout = null;
        target.mLlBottomMenu = null;
        target.mTvPreChapter = null;
        target.mTvNextChapter = null;
        target.mTvCategory = null;
        target.mRvBg = null;
        target.mTvFontMinus = null;
        target.mTvFont = null;
        target.mTvFontPlus = null;
        target.mSbBrightness = null;
        target.mTvBrightness = null;
        target.mTvFontSize = null;
        target.mTvBackground = null;
        target.mLlSlide = null;
        target.mLvCategory = null;
        target.mTvCategoryTitle = null;
        target.mTvCategoryContent = null;
        target.mTvCategoryOrder = null;

        // Base bindings are released last, the reverse of the constructor, which binds them first.
        super.unbind();
    }
}
