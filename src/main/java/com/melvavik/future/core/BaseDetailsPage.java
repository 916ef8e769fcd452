/*
 * Inflates the subclass's layout, binds its views with ButterKnife and paints the theme
 * background. Once the view exists, it loads one item from the link in the arguments and passes it
 * to bind on the main thread. The load is disposed when the view is destroyed. Theme, text colour
 * and text size are looked up on each call, while one FontSizeHelper lives as long as the page.
 */
package com.melvavik.future.core;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.dccintl_mobile_app.R;
import com.melvavik.core.models.configuration.settings.menu.item.ModuleTheme;
import com.melvavik.core.ui.FontSizeHelper;
import com.melvavik.demo.core.MidrangeApp;
import com.melvavik.demo.datasource.BaseDataSource;
import com.melvavik.demo.modules.base.BaseModuleFragment;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import butterknife.ButterKnife;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * A module's page for one item: inflates the layout on the theme's background, binds its views,
 * loads the item (T) from the backend at the section's link and binds it; the theme, base text
 * size and colour and the font-size helper are the page's.
 */
public abstract class BaseDetailsPage<T> extends BaseModuleFragment {
    private static final String TAG = "DetailsPage";
    private final FontSizeHelper mFontSizeHelper = new FontSizeHelper();
    private Disposable mLoading;

    public abstract int getLayoutId();

    public abstract ScrollView getContentScroller();

    public abstract void bind(T item);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // ButterKnife fills the subclass's annotated fields here, so they are ready before
        // onViewCreated starts the load.
        ButterKnife.bind(this, view);
        view.setBackgroundColor(getTheme().getBackgroundColor());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The item type is read from the direct superclass's type argument: a class declared as
        // extends BaseDetailsPage<X> yields X. A subclass of such a class would fail this cast.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // The arguments must carry a link string; a load error is only logged and bind is never
        // called.
        mLoading = BaseDataSource.<T>call("GET", getArguments().getString("link"), null, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::bind, error -> Log.e(TAG, "page not loaded", error));
    }

    @Override
    public void onDestroyView() {
        // Disposing keeps bind from running after the views are gone.
        mLoading.dispose();
        super.onDestroyView();
    }

    public ModuleTheme getTheme() {
        // Read from the app settings on each call rather than cached.
        return MidrangeApp.from(requireContext()).generalSettings().getSettings().getTheme();
    }

    public FontSizeHelper getFontSizeHelper() {
        return mFontSizeHelper;
    }

    public int getBaseTextColor() {
        return getTheme().getFontColor();
    }

    /** In sp, as TextView.setTextSize takes it. */
    public float getBaseTextSize() {
        // Dividing pixels by scaledDensity gives sp; for example, 32px at scaledDensity 2 gives 16
        // sp.
        return getResources().getDimension(R.dimen.default_post_text_size) / getResources().getDisplayMetrics().scaledDensity;
    }
}
