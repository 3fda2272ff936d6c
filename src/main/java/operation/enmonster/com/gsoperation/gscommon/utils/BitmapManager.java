/*
 * Caches downloaded images as PNG files named by the URL-encoded image URL, either under a fixed
 * external-storage folder or under a folder the caller gives. GetBitmap reads the cached file when
 * present and otherwise calls downloadBitmap, which fetches the URL, decodes it and writes it back
 * through saveBmpToSd. getLocalBitmap and getSDCardBitmap only read from the fixed folder,
 * decoding with a sample size chosen from the file's byte length. Writes are skipped when the
 * bitmap is null, storage is not mounted or less than 1 MB is free.
 */
package operation.enmonster.com.gsoperation.gscommon.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片管理类
 */
public class BitmapManager {
    // 缓存本地的文件夹
    public static String DIR = Environment.getExternalStorageDirectory() + "/image/";
    public static ExecutorService pool = Executors.newCachedThreadPool();// 线程池
    /**
     * Bytes per MB, used to turn free space into whole megabytes.
     */
    private static int MB = 1024 * 1024;// 定义MB
    // 缓存所需的sd卡最小剩余空间(MB)
    private static int FREE_SD_SPACE_NEEDED_TO_CACHE = 1;

    /**
     * 删除本地缓存的图片
     */
    public static boolean deleteImage(String url) {
        //1.url编码后作为文件名
        String filenameLocal = URLEncoder.encode(url);
        // Uses the same URL-encoded name that downloadBitmap writes, so the same url finds the
        // file. Returns false when the file is absent or the delete fails.
        File f = new File(DIR + "/" + filenameLocal);
        //2.判断图片是否存在,存在则删除
        boolean bret = false;
        if(f.exists()){
            bret = f.delete();
        }
        return bret;
    }

    /**
     * 下载图片并保存到本地
     *
     * @param filePath 保存的文件夹
     * @param url      图片地址
     * @return
     */
    public static Bitmap downloadBitmap(String filePath, String url) {
        Bitmap bitmap;
        try {
            // The stream is closed in finally even when decoding throws. Any failure in fetching,
            // casting the content, decoding or saving yields null; a null decode result makes
            // saveBmpToSd return early, so nothing is written.
            InputStream in = (InputStream) new URL(url).getContent();
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            //url编码后作为文件名,因为图片的URL中间会有/
            saveBmpToSd(bitmap, filePath, URLEncoder.encode(url));
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 判断缓存文件夹中的文件是否存在
     *
     * @param fileName 文件名
     * @return
     */
    public static boolean Exist(String fileName) {
        // Exist takes a bare name relative to DIR, whereas hasExist takes a full path.
        return hasExist(DIR + "/" + fileName);
    }

    public static boolean hasExist(String fileName) {
        File file = new File(fileName);
        boolean isExist = file.exists();
        return isExist;
    }

    /**
     * 计算sd卡上剩余的空间
     *
     * @return
     */
    private static int freeSpaceOnSd() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());
        // Casting to double before multiplying keeps blocks times block size from overflowing int.
        // For example, 2,000,000 available blocks of 4096 bytes is 8,192,000,000 bytes, or 7812.5
        // MB, which is truncated to 7812.
        double sdFreeMB = ((double) stat.getAvailableBlocks() * stat
                .getBlockSize()) / MB;
        return (int) sdFreeMB;
    }

    public static Bitmap GetBitmap(String filePath, String urlpath) {
        //1.url编码后作为文件名
        String filenameLocal = URLEncoder.encode(urlpath);
        //2.判断文件是否存在
        Bitmap bitmap;
        // The lookup path must match the one saveBmpToSd writes (filePath, "/", encoded name). A
        // download also stores into filePath, so the next call for the same URL hits the file.
        if(hasExist(filePath + "/" + filenameLocal)){
            //3.如果文件存在，把文件转换成bitmap，返回
            bitmap = BitmapFactory.decodeFile(filePath + "/" + filenameLocal);
        }else{
            //4.否则下载
            bitmap = downloadBitmap(filePath, urlpath);
        }
        return bitmap;
    }

    /**
     * 根据图片url返回本地缓存的bitmap
     */
    public static Bitmap getLocalBitmap(String filePath) {
        // The argument is an image URL, encoded the same way as on download. This method looks
        // only in DIR, never downloads, and returns null on a miss.
        Bitmap bitmap = null;
        //1.先根据url获取对应的文件名
        String filenameLocal = URLEncoder.encode(filePath);
        File file = new File(DIR + "/" + filenameLocal);
        //2.判断文件是否存在
        if(Exist(filenameLocal)){
            //如果存在直接读取
            bitmap = BitmapFactory.decodeFile(DIR + "/" + filenameLocal, getHeapOptsForAd(file));
        }
        //3.否则返回null
        return bitmap;
    }

    public static Bitmap getSDCardBitmap(String filePath) {
        // The name is used as given, without URL encoding, so for URL-cached images it must
        // already be the encoded file name.
        File file = new File(DIR + "/" + filePath);
        Bitmap map = null;
        if(file.exists()){
            map = BitmapFactory.decodeFile(DIR + "/" + filePath, getHeapOpts(file));
        }
        return map;
    }

    /**
     * 根据文件的大小来选择采样率
     *
     * @param file
     * @return
     */
    public static BitmapFactory.Options getHeapOpts(File file) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Larger files get a larger sample size, which divides width and height. For example, a
        // 100 KB file is under 300 KB and gets 4, about a quarter of the width and height, while 1
        // MB and above gets 10.
        if (file.length() < 1024 * 20) {
            opt.inSampleSize = 1;
        } else if (file.length() < 1024 * 50) {
            opt.inSampleSize = 2;
        } else if (file.length() < 1024 * 300) {
            opt.inSampleSize = 4;
        } else if (file.length() < 1024 * 800) {
            opt.inSampleSize = 6;
        } else if (file.length() < 1024 * 1024) {
            opt.inSampleSize = 8;
        } else {
            opt.inSampleSize = 10;
        }
        return opt;
    }

    /**
     * 根据文件的大小来选择采样率
     *
     * @param file
     * @return
     */
    public static BitmapFactory.Options getHeapOptsForAd(File file) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Same scheme with higher thresholds, so images are downsampled less: a 100 KB file
        // decodes at full size and a 500 KB file at 2.
        if (file.length() < 1024 * 300) {
            opt.inSampleSize = 1;
        } else if (file.length() < 1024 * 800) {
            opt.inSampleSize = 2;
        } else if (file.length() < 1024 * 1024) {
            opt.inSampleSize = 4;
        } else {
            opt.inSampleSize = 6;
        }
        return opt;
    }

    /**
     * 把Bitmap保存为文件保存到本地
     *
     * @param bm
     * @param FilePath
     * @param fileName
     */
    public static void saveBmpToSd(Bitmap bm, String FilePath, String fileName) {
        //1.判断是否有图片
        if (bm == null) {
            return;
        }
        //2.判断sd卡上的空间
        if (FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()) {
            // Free space is counted in whole MB, so anything under 1 MB reads as 0 and the write
            // is skipped.
            return;
        }
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            File f = new File(FilePath);
            // mkdir creates only the final folder. If its parents are missing it fails, and the
            // mkdirs check below builds the whole chain.
            if (!f.exists()) {
                f.mkdir();
            }

            File file = new File(FilePath, fileName);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            try {
                // An existing cache file is replaced, not appended to.
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                OutputStream outStream = new FileOutputStream(file);
                try {
                    // PNG is lossless, so the quality argument does not change the output.
                    bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                    outStream.flush();
                } finally {
                    outStream.close();
                }
            } catch (Exception e) {
                // Removes a partly written file so later lookups do not find a broken image.
                e.printStackTrace();
                file.delete();
            }
        }
    }

}
