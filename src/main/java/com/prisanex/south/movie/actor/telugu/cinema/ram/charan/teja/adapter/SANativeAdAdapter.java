/*
 * Wraps another RecyclerView adapter and inserts StartApp native ad rows after every
 * adItemInterval regular items, mapping each list position back to the wrapped adapter's position
 * for regular rows. The Builder fills a Param with defaults and overrides, and the constructor
 * checks it against an optional GridLayoutManager and installs a span lookup there. Ad rows get a
 * holder built from a container layout plus the native ad item layout. Binding an ad row starts an
 * asynchronous load whose listener fills that holder's views. The chosen ad's package name is kept
 * across binds so that successive ad rows prefer a different app.
 */
package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rockerhieu.rvadapter.RecyclerViewAdapterWrapper;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.R;

/**
 * Inserts StartApp native ads into a {@link RecyclerView}.
 * The adapter decorates the wrapped one.
 */
public class SANativeAdAdapter extends RecyclerViewAdapterWrapper {

    public static final int DEFAULT_AD_ITEM_INTERVAL = 12;
    /**
     * View type returned for ad rows; it must differ from every view type of the wrapped adapter,
     * because onCreateViewHolder sends this value to the ad holder.
     */
    public static final int TYPE_STARTAPP_NATIVE_ADS = 0x0384;

    private final Param mParam;
    private StartAppNativeAd startAppNativeAd;
    /**
     * Last ad examined by the most recent load result; it is shared by all ad rows, which is why
     * the click handler captures a local copy.
     */
    private NativeAdDetails nativeAdDetails;
    private NativeAdPreferences nativePrefs;
    /**
     * Package name of the most recently chosen ad, compared against each new batch so that
     * successive ad rows prefer another app.
     */
    private String lastAppID = "";


    private SANativeAdAdapter(SANativeAdAdapter.Param param) {
        super(param.adapter);
        mParam = param;
        // One loader serves every ad row, so getNativeAds inside a listener reads whatever batch
        // this instance loaded last.
        startAppNativeAd = new StartAppNativeAd(mParam.context);
        // Requests a batch of five ads without automatic bitmap download; the icon is fetched with
        // Glide when the row is filled instead.
        nativePrefs = new NativeAdPreferences()
                .setAdsNumber(5)
                .setAutoBitmapDownload(false)
                .setPrimaryImageSize(0);

        assertConfig();
        setSpanAds();
    }

    private void assertConfig() {

        if (mParam.gridLayoutManager != null) {
            int spanCount = mParam.gridLayoutManager.getSpanCount();
            // In a grid the interval must be a whole number of rows: interval 12 with 3 columns
            // passes, while 12 with 5 columns throws from build().
            if (mParam.adItemInterval % spanCount != 0) {
                throw new IllegalArgumentException(
                        String.format("The adItemInterval (%d) is not divisible by number of columns in GridLayoutManager (%d)",
                                mParam.adItemInterval, spanCount)
                );
            }
        }
    }

    private int convertAdPosition2OrgPosition(int position) {
        // Subtracts the ad rows that come before this position; with interval 12, position 13
        // gives 13 - 14/13 = 12, and position 11 gives 11 - 0 = 11.
        return position - (position + 1) / (mParam.adItemInterval + 1);
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // Integer division adds one ad per full interval: 24 items with interval 12 give 26 rows,
        // while 11 items give 11 rows and no ad.
        return count + (count / mParam.adItemInterval); // regular items count + native ads count
    }

    @Override
    public int getItemViewType(int position) {
        return isAdPosition(position) ? TYPE_STARTAPP_NATIVE_ADS : super.getItemViewType(convertAdPosition2OrgPosition(position));
    }

    private boolean isAdPosition(int position) {
        // Every (interval+1)-th row is an ad; with interval 12 the ads sit at positions 12, 25, 38
        // and so on, after each block of 12 items.
        return (position + 1) % (mParam.adItemInterval + 1) == 0;
    }

    public void onBindAdViewHolder(RecyclerView.ViewHolder holder) {
        final AdViewHolder adHolder = (AdViewHolder) holder;
        // Loads when the builder option forces it or when this holder has never shown an ad;
        // otherwise a recycled holder keeps its earlier content.
        if (mParam.forceReloadAdOnBind || !adHolder.loaded) {
            //make native ads API call here
            AdEventListener adListener = new AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad) {

                    // pick the first ad whose package differs from the last shown one
                    for (NativeAdDetails NAdDetail: startAppNativeAd.getNativeAds()) {
                        nativeAdDetails = NAdDetail;
                        Log.v("wasim", "pck name:"+nativeAdDetails.getPackacgeName());
                        if (!lastAppID.equals(nativeAdDetails.getPackacgeName()))
                        {
                            lastAppID = nativeAdDetails.getPackacgeName();
                            break;
                        }
                        else
                        {
                            nativeAdDetails.sendImpression(mParam.context);
                        }
                    }

                    // This is null only when no ad has ever been examined, such as an empty first
                    // batch; the row then keeps its current visibility.
                    if (nativeAdDetails == null) {
                        return;
                    }

                    // Captured locally because later loads for other rows overwrite
                    // nativeAdDetails, and the click must go to the ad shown in this row.
                    final NativeAdDetails boundAd = nativeAdDetails;

                    adHolder.nativeAdContainer.setVisibility(View.VISIBLE);
                    adHolder.nativeAdTitle.setText(nativeAdDetails.getTitle());
                    adHolder.nativeAdBody.setText(nativeAdDetails.getDescription());
                    adHolder.nativeAdCallToAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            boundAd.sendClick(view.getContext());
                        }
                    });

                    Glide.with(mParam.context)
                            .load(nativeAdDetails.getImageUrl())
                            .crossFade()
                            .into(adHolder.nativeAdIcon);

                    nativeAdDetails.sendImpression(mParam.context);

                    // With forceReloadAdOnBind off, this flag makes later binds of the same holder
                    // skip the load.
                    adHolder.loaded = true;
                }

                @Override
                public void onFailedToReceiveAd(Ad ad) {

                    // Hides the ad content when loading fails; the row still occupies its position
                    // in the list.
                    adHolder.nativeAdContainer.setVisibility(View.GONE);
                }
            };
            startAppNativeAd.loadAd(nativePrefs, adListener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_STARTAPP_NATIVE_ADS) {
            onBindAdViewHolder(holder);
        } else {
            // Regular rows are shifted back to the wrapped adapter's position before delegating.
            int orgPosition = convertAdPosition2OrgPosition(position);
            super.onBindViewHolder(holder, orgPosition);
        }
    }

    /**
     * Inflates the configurable outer container, then places the native ad item layout inside the
     * view with itemContainerId.
     */
    public RecyclerView.ViewHolder onCreateAdViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View container = inflater.inflate(mParam.itemContainerLayoutRes, parent, false);
        RelativeLayout vgItem = (RelativeLayout) inflater.inflate(R.layout.startapp_native_item, parent, false);
        ((ViewGroup) container.findViewById(mParam.itemContainerId)).addView(vgItem);

        return new AdViewHolder(container);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_STARTAPP_NATIVE_ADS) {
            return onCreateAdViewHolder(parent);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    private void setSpanAds() {
        // Without a grid nothing changes. Otherwise the existing lookup is wrapped: ad positions
        // take the span size the previous lookup reports, and every other position takes one span.
        if (mParam.gridLayoutManager == null) return;
        final GridLayoutManager.SpanSizeLookup spl = mParam.gridLayoutManager.getSpanSizeLookup();
        mParam.gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (isAdPosition(position)) {
                    return spl.getSpanSize(position);
                } else {
                    return 1;
                }
            }
        });
    }

    private static class AdViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set only after a successful fill; a failed load leaves it false, so the next bind tries
         * again.
         */
        boolean loaded; // if bound to ad or not
        View nativeAdContainer;
        ImageView nativeAdIcon;
        TextView nativeAdTitle;
        TextView nativeAdBody;
        Button nativeAdCallToAction;

        AdViewHolder(View itemView) {
            super(itemView);

            // All five views are found by id inside the inflated container, so the native ad item
            // layout must define these ids.
            nativeAdContainer = itemView.findViewById(R.id.root);
            nativeAdIcon = (ImageView) itemView.findViewById(R.id.imageViewIcon);
            nativeAdTitle = (TextView) itemView.findViewById(R.id.textViewTitle);
            nativeAdBody = (TextView) itemView.findViewById(R.id.textViewDesc);
            nativeAdCallToAction = (Button) itemView.findViewById(R.id.buttonCTA);
            loaded = false;
        }

        public Context getContext() {
            return nativeAdContainer.getContext();
        }
    }

    /**
     * The enclosed parameters used internally
     */
    private static class Param {
        Context context;
        RecyclerView.Adapter adapter;

        /**
         * Ad is placed every {@link #adItemInterval} items
         */
        int adItemInterval;
        /**
         * When true, every bind of an ad row starts a new load, even if the holder already shows
         * an ad.
         */
        boolean forceReloadAdOnBind;
        @LayoutRes
        int itemContainerLayoutRes;
        @IdRes
        int itemContainerId;
        GridLayoutManager gridLayoutManager;
    }

    /**
     * Fluent API to generate {@link SANativeAdAdapter}
     */
    public static class Builder {

        private final Param mParam;

        private Builder(Param param) {
            mParam = param;
        }

        /**
         * Entry point
         */
        public static Builder with(Context context, RecyclerView.Adapter adapter) {
            Param param = new Param();
            param.adapter = adapter;
            param.context = context;
            // Defaults are interval 12, the outline container layout with its ad_container slot,
            // and a reload on every bind; the setters below override them before build().
            param.adItemInterval = SANativeAdAdapter.DEFAULT_AD_ITEM_INTERVAL;
            param.itemContainerLayoutRes = R.layout.item_facebook_native_ad_outline;
            param.itemContainerId = R.id.ad_container;
            param.forceReloadAdOnBind = true;
            return new Builder(param);
        }

        public SANativeAdAdapter build() {
            // The Param is passed by reference, so setters called after build() also change this
            // adapter's configuration.
            return new SANativeAdAdapter(mParam);
        }

        /**
         * Puts ads every {@code adItemInterval} items
         */
        public Builder adItemInterval(int adItemInterval) {
            mParam.adItemInterval = adItemInterval;
            return this;
        }

        /**
         * If the native ad is always reloaded on {@link RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int)}
         */
        public Builder forceReloadAdOnBind(boolean forceReload) {
            mParam.forceReloadAdOnBind = forceReload;
            return this;
        }

        /**
         * Configures the ad item layout.
         *
         * @param itemContainerLayoutRes The layout resource id of the item
         * @param itemContainerId        The id of the item's container where it can be attached to
         */
        public Builder adLayout(@LayoutRes int itemContainerLayoutRes, @IdRes int itemContainerId) {
            mParam.itemContainerLayoutRes = itemContainerLayoutRes;
            mParam.itemContainerId = itemContainerId;
            return this;
        }

        /**
         * GridLayoutManager special care, to work properly, the interval needs to be divisible by its column number
         */
        public Builder enableSpanRow(GridLayoutManager layoutManager) {
            mParam.gridLayoutManager = layoutManager;
            return this;
        }
    }
}
