package com.melvavik.demo.modules.devotionals;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.melvavik.core.models.Devotion;
import com.melvavik.core.ui.BlogContentBuilder;
import com.melvavik.core.utils.FlavorUtils;
import com.melvavik.core.utils.ThemeUtils;
import com.melvavik.core.widgets.CustomFontTextView;
import com.melvavik.core.widgets.PageContentSettings;
import com.melvavik.demo.R;
import com.melvavik.demo.utils.DomainDateUtils;
import com.melvavik.future.core.BaseDetailsPage;

public class DevotionPageFragment extends BaseDetailsPage<Devotion> {

    public static final String TAG = "Devotion[F]";
    @BindView(R.id.scrollView) public ScrollView mScrollView;
    @BindView(R.id.title) public TextView mTitle;
    @BindView(R.id.author) public TextView mAuthor;
    @BindView(R.id.date) public TextView mDate;
    @BindView(R.id.book) public TextView mBook;
    @BindView(R.id.ll_container) public LinearLayout llContainer;
    public CustomFontTextView mScripture;
    public CustomFontTextView mScriptureRef;
    public CustomFontTextView mScripturePrompt;
    public CustomFontTextView mScriptureReading;


    @Override
    public int getLayoutId() {
        return R.layout.devotionals_devotion;
    }

    @Override
    public ScrollView getContentScroller() {
        return mScrollView;
    }

    public String filterText(final String text, final Devotion devotion){
        String result = text;
        if(!TextUtils.isEmpty(result) && FlavorUtils.FLAVOR.startsWith("kcm")){
            final String ref = devotion.getScriptureText();
            String body = devotion.getBody();
            if(!TextUtils.isEmpty(body) && !TextUtils.isEmpty(ref) && body.contains(ref)){
                final int idx = body.lastIndexOf(ref);
                if(idx > 1){
                    body = body.substring(0, idx);
                }
            }
            result = body.replace("<p>&copy; 1991 Example Fellowship, Inc. aka: Sample Publications All rights reserved.</p>", "");
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        BlogContentBuilder.containerOnPause(llContainer);
    }

    @Override
    public void onResume() {
        super.onResume();
        BlogContentBuilder.containerOnResume(llContainer);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These settings use the theme font colour and the default post text size; bind builds its
        // own settings from getBaseTextColor and getBaseTextSize.
        final float baseSize = getResources().getDimension(R.dimen.default_post_text_size);
        final int baseColor = getTheme().getFontColor();
        final PageContentSettings settings = new PageContentSettings(baseColor, baseSize);
        llContainer.setTag(settings);

        mBook.setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before the views are bound, while llContainer is still
        // null, so nothing is forwarded then.
        if(llContainer != null) {
            if (isVisibleToUser) {
                BlogContentBuilder.containerOnResume(llContainer);
            } else {
                BlogContentBuilder.containerOnPause(llContainer);
            }
        }
    }

    @Override
    public void bind(Devotion devotion) {
        mTitle.setText(devotion.getTitle());
        if(devotion.getAuthor() != null){
            mAuthor.setText(devotion.getAuthor().getFullName());
        }
        mDate.setText(DomainDateUtils.formatShortDT_NoTime(devotion.getDate()));
        // Registration captures current sizes and colours, so it must follow setText. keepColor
        // then exempts the author line from font-colour changes while it still scales.
        getFontSizeHelper().register(mTitle, mAuthor, mDate);
        getFontSizeHelper().keepColor(mAuthor);

        BlogContentBuilder.convertContentAndRegister(llContainer, filterText(devotion.getBody(), devotion), getContext(), new PageContentSettings(getBaseTextColor(), getBaseTextSize()), getFontSizeHelper());

        if(!TextUtils.isEmpty(devotion.getScriptureText())){
            final LinearLayout.LayoutParams mainLLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Divider height is 2 pixels, and its side margins reuse the tiny padding.
            final LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
            dividerParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.tiny_padding);
            dividerParams.rightMargin = dividerParams.leftMargin;
            dividerParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.medium_padding);
            dividerParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.small_padding);
            mainLLParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.medium_padding);
            mainLLParams.rightMargin = mainLLParams.leftMargin;
            mainLLParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.tiny_padding);
            mainLLParams.gravity = Gravity.LEFT;
            mScripture = new CustomFontTextView(getContext());
            // Scripture lines use 80% of the base text size; the single-argument setTextSize reads
            // the value as sp.
            mScripture.setTextSize(getBaseTextSize() * .8f);
            ThemeUtils.applyTypeface(mScripture, getTheme().getFontName(), Typeface.ITALIC);
            mScripture.setText(devotion.getScriptureText());
            mScriptureRef = new CustomFontTextView(getContext());
            mScriptureRef.setTextSize(getBaseTextSize() * .8f);
            mScriptureRef.setText(devotion.getScriptureRef());
            ThemeUtils.applyTypeface(mScriptureRef, getTheme().getFontName(), Typeface.ITALIC);
            mScriptureReading = new CustomFontTextView(getContext());
            mScriptureReading.setTextSize(getBaseTextSize() * .8f);
            // Scripture, reference and the first divider go to fixed positions 3, 4 and 5, just
            // after the first three existing children. llContainer must already hold at least
            // three children here, or addView throws IndexOutOfBoundsException.
            llContainer.addView(mScripture, 3, mainLLParams);
            // Copying instead of sharing mainLLParams keeps later margin changes from leaking
            // between views.
            LinearLayout.LayoutParams mainLLParams2 = new LinearLayout.LayoutParams(mainLLParams);
            llContainer.addView(mScriptureRef, 4, mainLLParams2);
            View divider1 = new View(getContext());
            llContainer.addView(divider1, 5, dividerParams);
            divider1.setBackgroundColor(Color.parseColor("#B3B3B3"));
            // divider2 is created here but only appended near the end, after the optional reading.
            View divider2 = new View(getContext());
            divider2.setBackgroundColor(Color.parseColor("#B3B3B3"));
            getFontSizeHelper().register(mScripture, mScriptureRef);

            mainLLParams2 = new LinearLayout.LayoutParams(mainLLParams2);

            // The prompt and reading are appended at the end of the container, after the converted
            // body, not beside the scripture. mScriptureReading exists in either case but is added
            // only when a reading is present.
            if(!TextUtils.isEmpty(devotion.getScriptureReading())) {
                mScripturePrompt = new CustomFontTextView(getContext());
                mScripturePrompt.setTextSize(getBaseTextSize() * .8f);
                mScripturePrompt.setText("Scripture Reading:");
                ThemeUtils.applyTypeface(mScripturePrompt, getTheme().getFontName(Typeface.BOLD), Typeface.BOLD);
                llContainer.addView(mScripturePrompt, mainLLParams2);

                mScriptureReading.setText(devotion.getScriptureReading());
                ThemeUtils.applyTypeface(mScriptureReading, getTheme().getFontName(), Typeface.ITALIC);
                mainLLParams2 = new LinearLayout.LayoutParams(mainLLParams2);
                llContainer.addView(mScriptureReading, mainLLParams2);
                mainLLParams2 = new LinearLayout.LayoutParams(mainLLParams2);
                getFontSizeHelper().register(mScripturePrompt, mScriptureReading);
            }

            LinearLayout.LayoutParams dividerParams2 = new LinearLayout.LayoutParams(dividerParams);
            llContainer.addView(divider2, dividerParams2);
            final TextView textView = new CustomFontTextView(getContext());
            textView.setTextSize(getBaseTextSize() * .6f);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setAlpha(0.3f);
            textView.setText(Html.fromHtml(String.valueOf(devotion.getCopyright())));
            mainLLParams2.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.medium_padding);
            llContainer.addView(textView, mainLLParams2);
            // It is registered after its 60% size is set, so font scaling multiplies from that
            // smaller size.
            getFontSizeHelper().register(textView);
        }
    }
}
