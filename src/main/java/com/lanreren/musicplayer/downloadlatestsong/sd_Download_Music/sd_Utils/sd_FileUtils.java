/*
 * Static helpers in one class that keeps no fields: music-folder paths and DownloadManager
 * downloads, Glide artwork loading with palette callbacks, bitmap conversion and scaling, jsoup
 * node walks, HTTP method and status checks, argument checks and small parsers. Settings are read
 * from Extras.instance (artwork size, saved-artwork choice) and sd_Config.apiHost (the finder API
 * address). enqueueDownload saves into the folder from getMusicDirectory, and loadArtwork sizes
 * its request with getArtworkSize and reads device album art through getAlbumArtUri.
 */
package com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Utils;

import app.util.debug.log.DebugLog;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;


import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanreren.musicplayer.downloadlatestsong.AppAds;
import com.lanreren.musicplayer.downloadlatestsong.R;
import com.lanreren.musicplayer.downloadlatestsong.sd_Activity.sd_MainActivity;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_Model.sd_Audio;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_net.sd_JsonClient;
import com.lanreren.musicplayer.downloadlatestsong.sd_Download_Music.sd_net.sd_NetCallback;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Interfaces.bitmap;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Interfaces.palette;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Utils.ArtworkUtils;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_Utils.Extras;
import com.lanreren.musicplayer.downloadlatestsong.sd_Music_Player.sd_palette.Glide_PaletteBitmap;
import com.zhy.http.okhttp.builder.GetBuilder;

import io.fabric.sdk.android.services.common.ExecutorUtils$1;
import io.fabric.sdk.android.services.common.ExecutorUtils$2;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.HttpUrl;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;
import org.jsoup.select.Evaluator;
import org.jsoup.select.NodeVisitor;

public class sd_FileUtils {
    /**
     * Joins the external storage root, sd_MainActivity.appFolderPath and a trailing slash,
     * creating missing folders first; the path is returned whether or not mkdirs succeeds.
     */
    public static String getMusicDirectory() {
        String musicPath = Environment.getExternalStorageDirectory() + sd_MainActivity.appFolderPath;
        musicPath += "/";
        File dir = new File(musicPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return musicPath;
    }

    /**
     * Extras.instance.useSavedArtwork() picks the source: a JPEG named after the album ("unknown"
     * for a null or empty name) under MusicX/.AlbumArtwork, or the media store art for albumId.
     * Both requests skip Glide's disk and memory caches, show ic_song_default while loading and on
     * error, and fit a getArtworkSize() square; the palette listener is fed by a
     * Glide_PaletteBitmap keyed by the same path, the bitmap listener by the target.
     */
    public static void loadArtwork(Context context, String albumName, long albumId, palette listener, bitmap listener2) {
        if (Extras.instance.useSavedArtwork()) {
            String artistAlbumName = Environment.getExternalStorageDirectory() + "/MusicX/.AlbumArtwork/";
            StringBuilder sb = new StringBuilder();
            sb.append(artistAlbumName);
            sb.append(TextUtils.isEmpty(albumName) ? "unknown" : albumName);
            sb.append(".jpeg");
            String path = sb.toString();
            BitmapRequestBuilder requestBuilder = Glide.with(context).load(path).asBitmap().diskCacheStrategy( DiskCacheStrategy.NONE).skipMemoryCache(true).placeholder(R.drawable.ic_song_default).error(R.drawable.ic_song_default).format(DecodeFormat.PREFER_ARGB_8888).fitCenter().override(getArtworkSize(), getArtworkSize());
            Glide_PaletteBitmap paletteBitmap = Glide_PaletteBitmap.from(path);
            paletteBitmap.setCallback(new ArtworkUtils.SavedArtworkPalette(listener));
            requestBuilder.listener(paletteBitmap).into(new ArtworkUtils.SavedArtworkTarget(listener2));
            return;
        }
        BitmapRequestBuilder requestBuilder2 = Glide.with(context).load(getAlbumArtUri(albumId)).asBitmap().diskCacheStrategy( DiskCacheStrategy.NONE).skipMemoryCache(true).override(getArtworkSize(), getArtworkSize()).error(R.drawable.ic_song_default).placeholder(R.drawable.ic_song_default).fitCenter().format(DecodeFormat.PREFER_ARGB_8888);
        Glide_PaletteBitmap paletteBitmap = Glide_PaletteBitmap.from(getAlbumArtUri(albumId).toString());
        paletteBitmap.setCallback(new ArtworkUtils.AlbumArtPalette(listener));
        requestBuilder2.listener(paletteBitmap).into(new ArtworkUtils.AlbumArtTarget(listener2));
    }

    /**
     * Accepts the five body methods plus OPTIONS, DELETE, PROPFIND, MKCOL and LOCK,
     * case-sensitively; GET and HEAD are in neither list, so both give false, and a null method
     * throws NullPointerException.
     */
    public static boolean isValidHttpMethod(String method) {
        return isBodyHttpMethod(method) || method.equals("OPTIONS") || method.equals("DELETE") || method.equals("PROPFIND") || method.equals("MKCOL") || method.equals("LOCK");
    }

    public static boolean isBodyHttpMethod(String method) {
        return method.equals("POST") || method.equals("PUT") || method.equals("PATCH") || method.equals("PROPPATCH") || method.equals("REPORT");
    }

    /**
     * Walks root's subtree depth first without recursion, collecting each Element that eval
     * matches, root included, in document order. depth counts levels below root so the climb stops
     * at root and never moves on to root's own siblings.
     */
    public static Elements collectMatches(Evaluator eval, Element root) {
        Elements elements = new Elements();
        int depth = 0;
        Node node = root;
        while (node != null) {
            if (node instanceof Element) {
                Element el = (Element) node;
                if (eval.matches(root, el)) {
                    elements.add(el);
                }
            }
            if (node.childNodeSize() > 0) {
                node = node.childNodes().get(0);
                depth++;
                continue;
            }
            while (node.nextSibling() == null && depth > 0) {
                node = node.parentNode();
                depth--;
            }
            if (node == root) {
                break;
            }
            node = node.nextSibling();
        }
        return elements;
    }

    /**
     * A BitmapDrawable holding a bitmap returns what getBitmap gives. Any other drawable is drawn
     * into a new ARGB_8888 bitmap of its intrinsic size, or 1x1 when either side is zero or less;
     * setBounds leaves the drawable's bounds changed afterwards.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        Bitmap bitmap = drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0 ? Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888) : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns 0 for 200–299 and 400–499 and 1 for everything else, since the third test catches
     * any status outside 400–499: 302 gives 1, 404 gives 0, 500 gives 1, 100 gives 1.
     */
    public static int classifyHttpStatus(int status) {
        if (status >= 200 && status <= 299) {
            return 0;
        }
        if (status >= 300 && status <= 399) {
            return 1;
        }
        if (status < 400 || status > 499) {
            return 1;
        }
        return 0;
    }

    public static int getDefaultArtworkSize() {
        return getArtworkSize();
    }

    /**
     * 600 pixels when Extras.instance reports high-quality artwork, else 300.
     */
    public static int getArtworkSize() {
        return Extras.instance.isArtworkHighQuality() ? 600 : 300;
    }

    public static String toLowerCaseOrEmpty(String s) {
        return s != null ? s.toLowerCase(Locale.ENGLISH) : "";
    }

    /**
     * These checks throw IllegalArgumentException; the empty-string checks treat null like length
     * zero.
     */
    public static void requireNonEmptyWithMessage(String string, String errorMessage) {
        if (string == null || string.length() == 0) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    public static void checkNotEmpty(String string) {
        if (string == null || string.length() == 0) {
            throw new IllegalArgumentException("String must not be empty");
        }
    }

    public static void checkNotNull(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("Object must not be null");
        }
    }

    public static void requireTrue(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException("Must be true");
        }
    }

    public static void requireFalse(boolean expression) {
        if (expression) {
            throw new IllegalArgumentException("Must be false");
        }
    }

    public static void requireTrueWithMessage(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    /**
     * Takes m:ss or h:mm:ss and returns seconds: 3:25 gives 205, 1:02:03 gives 3723. Any other
     * number of parts gives 0; a non-numeric part throws NumberFormatException.
     */
    public static int parseDuration(String str) {
        String[] duration = str.split(":");
        if (duration == null || duration.length != 2) {
            return (duration == null || duration.length != 3) ? 0 : (Integer.parseInt(duration[0]) * 60 * 60) + (Integer.parseInt(duration[1]) * 60) + Integer.parseInt(duration[2]);
        }
        return (Integer.parseInt(duration[0]) * 60) + Integer.parseInt(duration[1]);
    }

    public static Uri getAlbumArtUri(long albumId) {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }
    public static String normalizeString(String str) {
        return toLowerCaseOrEmpty(str).trim();
    }

    /**
     * Returns the index of the first character at or after pos found in the set, or str.length()
     * if none: "ab;c" from 0 with set ";" gives 2.
     */
    public static int skipUntilAnyOf(String str, int pos, String invalidEscapeSeqEndingChars) {
        while (pos < str.length() && invalidEscapeSeqEndingChars.indexOf(str.charAt(pos)) == -1) {
            pos++;
        }
        return pos;
    }

    /**
     * Sends a GET to sd_Config.apiHost plus /free-mp3-finder/detail, putting the caller's url
     * after url= through DebugLog.concat with no encoding here; the response reaches callback
     * through sd_JsonClient.AudioListCallback built around it.
     */
    public static void fetchAudioList(String url, sd_NetCallback<List<sd_Audio>> callback) {
        GetBuilder builder = new GetBuilder();
        builder.url(DebugLog.concat(sd_Config.apiHost + "/free-mp3-finder/detail?url=", url));
        builder.build().execute(new sd_JsonClient.AudioListCallback(callback));
    }

    /**
     * Parses as long so out-of-int values clamp: 5000000000 gives Integer.MAX_VALUE, -3 gives 0,
     * and null, non-numeric or beyond-long text returns the default i.
     */
    public static int parseIntClamped(String str, int i) {
        try {
            long l = Long.parseLong(str);
            if (l > 2147483647L) {
                return Integer.MAX_VALUE;
            }
            return l < 0 ? 0 : (int) l;
        } catch (NumberFormatException e) {
            return i;
        }
    }

    /**
     * Same non-recursive walk as collectMatches, calling head on entering each node and tail on
     * leaving it; root has depth 0 and its tail is the last call.
     */
    public static void traverseNodes(NodeVisitor visitor, Node root) {
        Node nodee = root;
        int depth = 0;

        while (nodee != null) {
            visitor.head(nodee, depth);
            if (nodee.childNodeSize() > 0) {
                nodee = nodee.childNodes().get(0);
                ++depth;
            } else {
                // Each node without a next sibling is finished here before moving to its parent;
                // the node reached, which has a sibling or is root, is finished by the tail call
                // below.
                while (nodee.nextSibling() == null && depth > 0) {
                    visitor.tail(nodee, depth);
                    nodee = nodee.parentNode();
                    --depth;
                }

                visitor.tail(nodee, depth);
                if (nodee == root) {
                    break;
                }

                nodee = nodee.nextSibling();
            }
        }

    }

    public static String buildFullUrl(HttpUrl url) {
        String baseUrl = url.encodedPath();
        String query = url.encodedQuery();

        if (query != null) {
            return baseUrl + "?" + query;
        } else {
            return baseUrl;
        }
    }

    /**
     * Queues downloadUrl with DownloadManager, notifying during and after the download and saving
     * in the getMusicDirectory() folder. Names ending .mp3 or .m4a are kept; any other, including
     * .MP3 since the test is case-sensitive, goes with .mp3 to DebugLog.startBuilder to form the
     * saved name. If no DownloadManager is returned, nothing is queued and no toast shows.
     */
    @SuppressLint("WrongConstant")
    public static void enqueueDownload(Context context, String downloadUrl, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));

        // 设置下载的可见性
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // 设置下载的标题
        request.setTitle(fileName);

        // 设置下载的描述
        request.setDescription("download...");

        // 设置文件在下载管理器中是否可见
        request.setVisibleInDownloadsUi(true);

        if (fileName.endsWith(".mp3") || fileName.endsWith(".m4a")) {
            // 设置下载的目标路径
            request.setDestinationUri(Uri.fromFile(new File(getMusicDirectory(), fileName)));
        } else {
            request.setDestinationUri(Uri.fromFile(new File(getMusicDirectory(), DebugLog.startBuilder(fileName, ".mp3").toString())));
        }

        // 获取Download Manager
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        // 请求将文件入队到Download Manager
        if (downloadManager != null) {
            downloadManager.enqueue(request);

            // 提示用户下载已开始
            Toast.makeText(context, "start download...", Toast.LENGTH_LONG).show();

            // nextInt(2) yields 0 or 1, so AppAds.show() runs after about half of the queued
            // downloads.
            Random random = new Random();
            int randomNumber = random.nextInt(2);
            DebugLog.concatInt("randome -- ",randomNumber);
            if (randomNumber == 1){
                AppAds.show();
            }

        }
    }

    /**
     * Each call makes its own AtomicLong starting at 1, handed with name to ExecutorUtils$1, so
     * separate factories never share a counter.
     */
    public static final ThreadFactory createThreadFactory(String name) {
        final AtomicLong count = new AtomicLong(1);
        return new ExecutorUtils$1(name, count);
    }

    public static final void addShutdownHook2(String serviceName, ExecutorService service) {
        TimeUnit terminationTimeout = TimeUnit.SECONDS;
        Runnable hook = new ExecutorUtils$2(serviceName, service, 2L, terminationTimeout);
        Runtime.getRuntime().addShutdownHook(new Thread(hook, DebugLog.concat("Crashlytics Shutdown Hook for ", serviceName)));
    }

    /**
     * Re-encodes the bitmap as quality-100 JPEG in memory, which drops any transparency, then
     * decodes it subsampled and scales it to fit a targetSize square keeping aspect ratio. A
     * recycled input or an IOException returns null.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int targetSize) {
        if (bitmap.isRecycled()) {
            return null;  // 处理已回收的位图
        }

        // 将位图转换为字节数组
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteArray = stream.toByteArray();

        // 创建ByteArrayInputStream从字节数组读取数据
        ByteArrayInputStream byteStream = new ByteArrayInputStream(byteArray);
        BufferedInputStream bufferedStream = new BufferedInputStream(byteStream);

        try {
            // Decode with inSampleSize
            BitmapFactory.Options options = new BitmapFactory.Options();
            int sampleSize;
            if (targetSize > 0 && targetSize > 0) {
                options.inJustDecodeBounds = true;
                // The mark lets the bounds-only pass be rewound so the real decode reads the same
                // bytes from the start.
                bufferedStream.mark(64 * 1024);
                BitmapFactory.decodeStream(bufferedStream, null, options);
                bufferedStream.reset(); // Reset the stream to the marked position for the real decode

                // Calculate inSampleSize
                int width = options.outWidth;
                int height = options.outHeight;
                // Example: 1200x800 at target 300 gives max(4, 2) = 4, decoding to 300x200; images
                // smaller than the target divide to 0 and the outer max keeps 1.
                sampleSize = Math.max(1, Math.max(width / targetSize, height / targetSize)); // At least 1
            } else {
                sampleSize = 1;
            }

            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;

            Bitmap decodedBitmap = BitmapFactory.decodeStream(bufferedStream, null, options);

            // Scale to the target size
            float scaleFactor = Math.min(targetSize / (float) decodedBitmap.getWidth(),
                    targetSize / (float) decodedBitmap.getHeight());
            // The smaller ratio brings the longer side to targetSize: 150x100 at target 300 gives
            // factor 2.0 and becomes 300x200.
            int finalWidth = (int) (decodedBitmap.getWidth() * scaleFactor);
            int finalHeight = (int) (decodedBitmap.getHeight() * scaleFactor);

            return Bitmap.createScaledBitmap(decodedBitmap, finalWidth, finalHeight, true);

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                bufferedStream.close();
            } catch (IOException e) {
                // 忽略关闭流时的异常
            }
        }
    }

}
