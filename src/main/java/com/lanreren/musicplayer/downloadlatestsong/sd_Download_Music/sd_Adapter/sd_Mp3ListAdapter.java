/*
 * Backs a song list with a static list of sd_Mp3Bean results that grows by batches and is shared
 * by every adapter instance. getView binds each bean to a recycled row through a ViewHolder, opens
 * sd_Music_Player with the row position on tap, and starts a download either straight from the
 * bean's download URL or, when that is empty, after fetching sd_Audio entries and letting the user
 * pick one. Every fifth freshly inflated row also requests a Google native ad, and the nested
 * listeners either fill that row's placeholder through populateNativeAdView or log load failures.
 */
package com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lanreren.musicplayer.downloadlatestsong.R;
import com.lanreren.musicplayer.downloadlatestsong.sd_Activity.sd_Music_Player;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Model.sd_Audio;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Model.sd_Mp3Bean;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Utils.sd_FileUtils;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_net.sd_NetCallback;

import java.util.ArrayList;
import java.util.List;

import app.util.debug.log.DebugLog;

public class sd_Mp3ListAdapter extends BaseAdapter {

    /**
     * Static, so its items are shared by all instances and outlive any single adapter; addItems
     * and clear both act on this one list.
     */
    public static List<sd_Mp3Bean> mp3Beans = new ArrayList<sd_Mp3Bean>();

    public Activity act;
    /**
     * 1 before any addItems call, 2 after the first batch, and so on; clear puts it back to 1.
     */
    public int page = 1;

    public sd_Mp3ListAdapter(Activity act) {
        this.act = act;
    }

    public void addItems(List<sd_Mp3Bean> items) {
        mp3Beans.addAll(items);
        page++;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mp3Beans.size();
    }

    @Override
    public Object getItem(int position) {
        return mp3Beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final sd_Mp3Bean bean = mp3Beans.get(position);

        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(act).inflate(R.layout.sd_adapter_mp3_list, null);
            viewHolder = new ViewHolder();
            viewHolder.picView = (ImageView) convertView.findViewById(R.id.iv_pic);
            viewHolder.downloadButton = (ImageView) convertView.findViewById(R.id.iv_download);
            viewHolder.songNameView = (TextView) convertView.findViewById(R.id.tv_songname);
            viewHolder.artistView = (TextView) convertView.findViewById(R.id.tv_artistname);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.rl_main);

            // Counted only when a row is inflated, not when a recycled row is rebound, so ads
            // follow inflation order rather than list position, and an ad row keeps its ad when
            // reused for other items.
            viewCount++;

            // Every fifth newly inflated row also loads a native ad
            if (viewCount % 5 == 0) {
                if (act != null) {

                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    act.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    screenHeight = displayMetrics.heightPixels;
                    hybridAdsLayout = (FrameLayout) convertView.findViewById(R.id.hybridads);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) hybridAdsLayout.getLayoutParams();
                    // The ad container height scales with screen height: a 1920-pixel-tall display
                    // gives 1920 * 310 / 1280 = 465 pixels.
                    params.height = screenHeight * 310 / 1280;
                }
                if (act != null) {
                    AdLoader.Builder builder = new AdLoader.Builder(act, act.getString(R.string.ad_native_admob_id));
                    // The listener holds this row view, so the ad lands in whichever item the view
                    // is showing when loading finishes.
                    builder.forUnifiedNativeAd(new NativeAdLoadedListener(this, convertView));
                    builder.withAdListener(new NativeAdFailureListener(this));
                    VideoOptions videoOptions = new VideoOptions.Builder()
                            .setStartMuted(true)
                            .build();
                    NativeAdOptions adOptions = new NativeAdOptions.Builder()
                            .setVideoOptions(videoOptions)
                            .build();
                    builder.withNativeAdOptions(adOptions);
                    AdLoader adLoader = builder.withAdListener(new NativeAdListener(this)).build();
                    adLoader.loadAd(new AdRequest.Builder().build());
                }
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (!TextUtils.isEmpty(bean.artworkUrl)) {
            // Glide shows the default song icon until the artwork loads.
            Glide.with(act).load(bean.artworkUrl).placeholder(R.drawable.ic_item_song_default).into(viewHolder.picView);
        } else {
            Glide.with(act).load(bean.artworkUrl).placeholder(R.drawable.ic_item_song_default).into(viewHolder.picView);
        }
        viewHolder.songNameView.setText(bean.title);
        viewHolder.artistView.setText(bean.artist);
        viewHolder.timeView.setText(bean.durationText);
        // Listeners are set again on every bind because holder views are reused; the captured
        // position and bean are those of the item currently bound.
        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(act, sd_Music_Player.class);
                intent.putExtra("position", position);
                intent.putExtra("value", 1);
                act.startActivity(intent);
            }
        });
        viewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(bean.downloadUrl)) {
                    // A bean with title "Song" and artist "X" is saved as "Song - X"; an empty
                    // artist leaves just the title.
                    String title = !TextUtils.isEmpty(bean.artist) ? bean.title + " - " + bean.artist : bean.title;
                    sd_FileUtils.enqueueDownload(act, bean.downloadUrl, title);
                } else {
                    // Without a direct URL the bean's page is fetched first; the progress dialog
                    // stays up until either callback dismisses it.
                    ProgressDialog dialog = new ProgressDialog(act);
                    dialog.setMessage("loading");
                    dialog.show();
                    sd_FileUtils.fetchAudioList(bean.pageUrl, new sd_NetCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            List<sd_Audio> audios = (List<sd_Audio>) result;
                            dialog.dismiss();
                            // A null or empty result only closes the progress dialog, with no
                            // message.
                            if (audios != null && audios.size() > 0) {
                                String[] items = new String[audios.size()];
                                for (int i = 0; i < items.length; i++) {
                                    // The picker lists each entry's URL, so the tapped index maps
                                    // back to the same position in audios.
                                    items[i] = audios.get(i).getUrl();
                                }
                                AlertDialog.Builder builder = new AlertDialog.Builder(act);
                                builder.setTitle(bean.title).setItems(items, new AudioPickListener(sd_Mp3ListAdapter.this, bean, audios)).create().show();
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            dialog.dismiss();
                            Toast.makeText(act, "Download links failed to load", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });
        return convertView;
    }

    public class ViewHolder {
        public ImageView picView;
        public TextView songNameView;
        public TextView artistView;
        public TextView timeView;
        public ImageView downloadButton;
        public RelativeLayout mainLayout;
    }

    /**
     * Resetting page here makes the next addItems count from the first batch again.
     */
    public void clear() {
        mp3Beans.clear();
        page = 1;
        notifyDataSetChanged();
    }

    /**
     * Holds the ad container of the most recently inflated ad row; each new ad row overwrites it.
     */
    public FrameLayout hybridAdsLayout;
    /**
     * Rows inflated so far by this adapter; clear does not reset it.
     */
    public int viewCount;

    /**
     * Set from the display metrics whenever an ad row is inflated, which happens before any ad for
     * it loads, so populateNativeAdView sees the measured height.
     */
    public int screenHeight = 0;
    /**
     * Any value but 0 sizes the ad media at 103 / 1280 of screen height; 0 collapses it to height
     * 0.
     */
    public int adAspectFlag = 1;

    /**
     * Sizes the media and image views, shows video through the MediaView or else the first image,
     * fills the headline, call-to-action, icon and advertiser views, and registers the ad with
     * setNativeAd only after all asset views are assigned.
     */
    public final void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView thumbnailimg = adView.findViewById(R.id.ad_image);

        int sizePercend = 103;
        if(adAspectFlag == 0){
            sizePercend = 0;
        }
        // With screenHeight 1920 and flag 1 this gives 103 * 1920 / 1280 = 154, the integer
        // division dropping the .5; both views get that height.
        int mediaSize = sizePercend * screenHeight / 1280;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mediaView.getLayoutParams();
        params.height = mediaSize;
        params = (LinearLayout.LayoutParams) thumbnailimg.getLayoutParams();
        params.height = mediaSize;

        // Exactly one of the two views stays visible: the MediaView for video ads, the ImageView
        // otherwise.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            thumbnailimg.setVisibility(View.GONE);
            vc.getAspectRatio();
        } else {
            adView.setImageView(thumbnailimg);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = nativeAd.getImages();
            // An ad with no images leaves the image view empty but visible.
            if (images.size() > 0) {
                ((ImageView) thumbnailimg).setImageDrawable(images.get(0).getDrawable());
            }

        }

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Optional assets are hidden when absent and made visible again when present, since an ad
        // view may have had them hidden before.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);

    }

    // Downloads the audio picked from the list, named after the song
    public static class AudioPickListener implements DialogInterface.OnClickListener {
        public final sd_Mp3ListAdapter adapter;

        public final sd_Mp3Bean bean;

        public final List audios;

        public AudioPickListener(sd_Mp3ListAdapter adapter, sd_Mp3Bean bean, List audios) {
            this.adapter = adapter;
            this.bean = bean;
            this.audios = audios;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which is the index of the tapped item, the same index used to build the picker
            // items, so it selects the matching sd_Audio; the name passed is the bean title, ".",
            // then that entry's album.
            sd_FileUtils.enqueueDownload(this.adapter.act, ((sd_Audio)this.audios.get(which)).title, this.bean.title + "." + ((sd_Audio)this.audios.get(which)).album);
        }
    }

    /**
     * Fires once per successful load, for the single row view captured when the request was made.
     */
    public static class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
        public final sd_Mp3ListAdapter adapter;

        public final View itemView;

        public NativeAdLoadedListener(sd_Mp3ListAdapter adapter, View itemView) {
            this.adapter = adapter;
            this.itemView = itemView;
        }

        @Override
        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
            // Colour 0 makes the container background transparent, and visibility 0 is
            // View.VISIBLE, revealing the placeholder before the ad goes in.
            this.itemView.findViewById(R.id.hybridads).setBackgroundColor(0);
            FrameLayout placeholder = (FrameLayout)this.itemView.findViewById(R.id.fl_adplaceholder);
            placeholder.setVisibility(0);
            UnifiedNativeAdView adView = (UnifiedNativeAdView)this.adapter.act.getLayoutInflater().inflate(R.layout.ad_native_admob, null);
            this.adapter.populateNativeAdView(unifiedNativeAd, adView);
            // Clearing existing children first leaves this ad view as the placeholder's only
            // child.
            placeholder.removeAllViews();
            placeholder.addView(adView);
        }
    }

    /**
     * Ignores the adapter it is given and only logs the error code.
     */
    public static class NativeAdFailureListener extends AdListener {

        public NativeAdFailureListener(sd_Mp3ListAdapter adapter) {
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            DebugLog.log("ADMOB -unified- native ads failed to load = ", errorCode);
        }
    }

    /**
     * Keeps no adapter reference either; clicks fall through to the default handling and failures
     * are logged under a different message.
     */
    public static class NativeAdListener extends AdListener {

        public NativeAdListener(sd_Mp3ListAdapter adapter) {
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            DebugLog.log("ADMOB - native ads failed to load = ", errorCode);
        }
    }
}
