/*
 * Shows one product as a list row. bindProduct stores the product, resets every child to its
 * unbound look, then fills the image, badge, name, review and prices, and for a time-limited
 * product the limit band and dates. The child fields are set by the generated subclass after
 * inflation, so bindProduct relies on a view made through GeneratedProductItemView.build.
 * openProduct reads the stored product and opens its URL in ProductWebViewActivity.
 */
package com.ralvimex.mine.product;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltadex.entity.Product;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.util.DateUtils;
import com.ralvimex.lib.util.ImageUtils;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.util.ImageLoaderHelper;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_product_item)
public class ProductItemView extends LinearLayout {

    @ViewById
    ImageView productImage;

    @ViewById
    ImageView recommendBadge;

    @ViewById
    TextView nameText;

    @ViewById
    TextView evaluationText;

    @ViewById
    TextView currentPriceText;

    @ViewById
    TextView originalPriceText;

    @ViewById
    TextView priceText;

    @ViewById
    TextView timeLimitText;

    @ViewById
    LinearLayout productLayout;

    @ViewById
    LinearLayout limitLayout;

    @ViewById
    View limitView;

    /**
     * Last bound product; null until bindProduct runs, which openProduct checks.
     */
    private Product product;

    public ProductItemView(Context context) {
        super(context);
    }

    /**
     * Puts every child into its unbound state, so a row bound again shows nothing of the product
     * it held before: hidden fields, white background, no limit band, the recommend image on the
     * badge and the orange price color.
     */
    final void resetViews() {
        recommendBadge.setVisibility(View.INVISIBLE);
        productImage.setVisibility(View.INVISIBLE);
        nameText.setVisibility(View.INVISIBLE);
        evaluationText.setVisibility(View.INVISIBLE);
        currentPriceText.setVisibility(View.INVISIBLE);
        originalPriceText.setVisibility(View.INVISIBLE);
        productLayout.setBackgroundColor(0xffffffff);
        limitLayout.setVisibility(View.GONE);
        limitView.setVisibility(View.GONE);
        recommendBadge.setImageResource(R.drawable.tuijian);
        recommendBadge.setVisibility(View.INVISIBLE);
        currentPriceText.setTextColor(0xffff9000);
    }

    public final void bindProduct(final Product product) {
        this.product = product;
        resetViews();
        // Only the first entry of the comma-separated image list is shown; with "a.jpg,b.jpg",
        // a.jpg is passed through ImageUtils.toAbsoluteUrl and loaded. An empty value leaves the
        // image hidden as resetViews set it.
        if (!StringUtils.isEmpty(product.getP_ordinary_images())) {
            ImageLoaderHelper.displayImage(
                    ImageUtils.toAbsoluteUrl(product.getP_ordinary_images().split(",")[0]), productImage);
            productImage.setVisibility(View.VISIBLE);
        }

        // Master type "1" shows the badge with the recommend image that resetViews put on it.
        if ("1".equals(product.getP_master_type())) {
            recommendBadge.setVisibility(View.VISIBLE);
        }

        // 商品名称
        String productName = product.getP_name();
        nameText.setText(productName);
        nameText.setVisibility(View.VISIBLE);

        // 商品简评
        String evaluation = product.getP_evaluation();
        evaluationText.setText(evaluation);
        evaluationText.setVisibility(View.VISIBLE);

        // 现价
        String currentPrice = product.getP_current_price();
        currentPriceText.setText(currentPrice);
        currentPriceText.setVisibility(View.VISIBLE);

        // 原价
        String originalPrice = product.getP_original_price();
        originalPriceText.setText(originalPrice);
        originalPriceText.setVisibility(View.VISIBLE);
        // The strike-through flag is added to the paint's own flags (anti-aliasing and the rest stay).
        originalPriceText.getPaint().setFlags(originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // priceText gets the same strike-through; this method sets no text on it.
        priceText.getPaint().setFlags(priceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        final String timeLimitType = product.getP_timelimit_type();
        // Time-limit type "1" turns the row into a limited offer: yellow background, the limit
        // band, the badge switched to the limit image and a red current price. The start and end
        // strings are parsed and shown as dot dates joined by a dash. Any other value, null
        // included, keeps the reset look.
        if ("1".equals(timeLimitType)) {
            productLayout.setBackgroundColor(0xfffdf38a);
            limitLayout.setVisibility(View.VISIBLE);
            limitView.setVisibility(View.VISIBLE);
            recommendBadge.setImageResource(R.drawable.xianshi);
            recommendBadge.setVisibility(View.VISIBLE);
            currentPriceText.setTextColor(0xffff3300);
            final String limitStart = product.getP_timelimit_start();
            final String limitEnd = product.getP_timelimit_end();
            final String startDate = DateUtils.formatDotDate(DateUtils.parseDate(limitStart));
            final String endDate = DateUtils.formatDotDate(DateUtils.parseDate(limitEnd));
            timeLimitText.setText(startDate + "-" + endDate);
        }
    }

    @Click(R.id.btn_gotosee)
    public final void openProduct() {
        // A click before any bindProduct does nothing.
        if (product == null) return;
        final String productUrl = product.getP_url();
        // A product with a null URL opens nothing; otherwise the URL reaches the activity's url
        // field.
        if (productUrl != null) {
            ProductWebViewActivity_.intentBuilder(getContext()).withUrl(productUrl).start();
        }
    }
}
