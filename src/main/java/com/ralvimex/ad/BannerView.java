/*
 * Shows products as a paging banner that advances by itself. setProducts builds one centre-cropped
 * image page per product and tags each page that has a link, so a tap opens it in the product web
 * view; it starts autoScroll when there is more than one page. autoScroll moves currentPage
 * forward, wrapping to 0, and calls itself again; the subclass turns each call into a four-second
 * delayed post. onPageSelected keeps currentPage in step with manual swipes.
 */
package com.ralvimex.ad;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.seltadex.entity.Product;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.lib.view.PhotoPagerAdapter;
import com.ralvimex.mine.product.ProductWebViewActivity_;
import com.ralvimex.util.ImageLoaderHelper;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_banner_ad)
public class BannerView extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
    PhotoPagerAdapter adapter;
    @ViewById
    ViewPager viewPager;
    @ViewById(R.id.circlePageIndicator)
    CirclePageIndicator pageIndicator;
    /**
     * Replaced by the product count in setProducts; the wrap in autoScroll depends on it.
     */
    private int pageCount = 4;
    private int currentPage;

    public BannerView(final Context context) {
        super(context);
    }

    @UiThread(delay = 4000)
    public void autoScroll() {
        // With 3 pages, currentPage 2 becomes 3, which is not below 3, so it wraps to 0.
        if (++currentPage >= pageCount)
            currentPage = 0;
        viewPager.setCurrentItem(currentPage);
        // Dispatches to the subclass override, which posts the next step four seconds later rather
        // than running it at once.
        autoScroll();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public final void setProducts(List<Product> products) {
        pageCount = products.size();
        // An empty list adds no pages and leaves the indicator hidden.
        for (int i = 0; i < pageCount; i++) {
            Product product = products.get(i);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String imageUrl = product.getP_master_images();
            if (!StringUtils.isEmpty(imageUrl)) {
                // Only the first of the comma-separated image links is shown.
                imageUrl = imageUrl.split(",")[0];
                ImageLoaderHelper.displayBanner(imageUrl, imageView);
            }
            String url = product.getP_url();
            if (!StringUtils.isEmpty(url)) {
                imageView.setTag(url);
                imageView.setOnClickListener(this);
            }
            adapter.addView(imageView);
        }
        adapter.notifyDataSetChanged();

        currentPage = 0;
        // A single page needs neither the indicator nor auto-scrolling.
        if (pageCount > 1) {
            pageIndicator.setViewPager(viewPager);
            pageIndicator.setOnPageChangeListener(this);
            autoScroll();
        } else
            pageIndicator.setVisibility(INVISIBLE);
    }

    @Override
    public void onClick(final View v) {
        Object tag = v.getTag();
        if (tag instanceof String) {
            String url = (String) tag;
            ProductWebViewActivity_.intentBuilder(getContext())
                    .withUrl(url)
                    .start();
        }
    }
}
