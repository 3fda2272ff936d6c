/*
 * Extends the picture picker's LocalMedia with server-side file data (url, fileUrl, fileKey,
 * originalName), parcels those extra strings after the parent's fields, and converts to and from
 * plain LocalMedia objects. uploadFile compresses the image at getPath() when it exceeds 1 MiB,
 * posts it as a multipart form, and on success copies the server's key, name and URL back into
 * this same instance before calling the FileInterface. updateList chains such uploads one after
 * another over a list. A static counter, updataFileStatus, shared by every instance and both
 * upload methods, goes up when a request starts and down when it ends, so isUpdataFileStatus
 * reports whether any upload is still in flight.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.builder.PostFormBuilder;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;

public class PhotoInfo extends LocalMedia {
    /**
     * These default to empty strings so that an unset field becomes an empty parameter in getMap
     * rather than the text "null"; after a successful upload both url and fileUrl hold the
     * server's fileUrl.
     */
    private String url = "";
    private String fileUrl = "";
    private String fileKey = "";
    /**
     * Not written to the parcel and not copied by the copy constructor, so it is lost on both
     * paths.
     */
    private int localDrawable;
    private String originalName = "";

    public PhotoInfo(){}

    //写入顺序
    protected PhotoInfo(Parcel in) {
        // Reads in exactly the order writeToParcel writes: the parent's fields first, then url,
        // fileKey, originalName, fileUrl; changing either side alone shifts every string into the
        // wrong field.
        super(in);
        this.url = in.readString();
        this.fileKey = in.readString();
        this.originalName = in.readString();
        this.fileUrl = in.readString();
    }

    /**
     * Copies only the listed LocalMedia properties; the server-side fields keep their empty
     * defaults until an upload fills them.
     */
    public PhotoInfo(LocalMedia media) {
        this.setPath(media.getPath());
        this.setCompressPath(media.getCompressPath());
        this.setCutPath(media.getCutPath());
        this.setDuration(media.getDuration());
        this.setChecked(media.isChecked());
        this.setCut(media.isCut());
        this.setPosition(media.getPosition());
        this.setNum(media.getNum());
        this.setMimeType(media.getMimeType());
        this.setPictureType(media.getPictureType());
        this.setCompressed(media.isCompressed());
        this.setWidth(media.getWidth());
        this.setHeight(media.getHeight());

    }

    /**
     * Describes a file already on the server, with no local path; fileUrl stays empty, so
     * getFileUrl returns "" for such items.
     */
    public PhotoInfo(String oname, String fileKey, String url){
        this.url = url;
        this.fileKey = fileKey;
        this.originalName = oname;
    }

    /**
     * Copies the server fields and the LocalMedia properties, but not localDrawable.
     */
    public PhotoInfo(PhotoInfo media) {
        this.setFileUrl(media.getFileUrl());
        this.setUrl(media.getUrl());
        this.setFileKey(media.getFileKey());
        this.setOriginalName(media.getOriginalName());
        this.setPath(media.getPath());
        this.setCompressPath(media.getCompressPath());
        this.setCutPath(media.getCutPath());
        this.setDuration(media.getDuration());
        this.setChecked(media.isChecked());
        this.setCut(media.isCut());
        this.setPosition(media.getPosition());
        this.setNum(media.getNum());
        this.setMimeType(media.getMimeType());
        this.setPictureType(media.getPictureType());
        this.setCompressed(media.isCompressed());
        this.setWidth(media.getWidth());
        this.setHeight(media.getHeight());
    }

    public int getLocalDrawable() {
        return localDrawable;
    }

    public void setLocalDrawable(int localDrawable) {
        this.localDrawable = localDrawable;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    
    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    /**
     * Each value goes through OkHttpUtils.addMapPar and the results are merged into one map;
     * fileUrl is not sent.
     */
    public Map<String, Object> getMap(){
        Map<String, Object> photo = new HashMap<>();
        photo.putAll(OkHttpUtils.addMapPar("url", getUrl()+""));
        photo.putAll(OkHttpUtils.addMapPar("fileKey", getFileKey()+""));
        photo.putAll(OkHttpUtils.addMapPar("originalName", getOriginalName()+""));
        return photo;
    }


    /**
     * Rebuilds instances through the Parcel constructor, so the read order there must match
     * writeToParcel.
     */
    public static final Parcelable.Creator<PhotoInfo> CREATOR = new Parcelable.Creator<PhotoInfo>() {
        @Override
        public PhotoInfo createFromParcel(Parcel source) {return new PhotoInfo(source);}

        @Override
        public PhotoInfo[] newArray(int size) {return new PhotoInfo[size];}
    };

    public static Parcelable.Creator<PhotoInfo> getCREATOR() {
        return CREATOR;
    }

    /**
     * An ordinary method, not a constructor: it overwrites the LocalMedia properties in place and
     * leaves url, fileKey, originalName and fileUrl untouched, which is why ShopBean.setLocalMedia
     * clears three of them first.
     */
    public void PhotoInfos (LocalMedia media){
        this.setPath(media.getPath());
        this.setCompressPath(media.getCompressPath());
        this.setCutPath(media.getCutPath());
        this.setDuration(media.getDuration());
        this.setChecked(media.isChecked());
        this.setCut(media.isCut());
        this.setPosition(media.getPosition());
        this.setNum(media.getNum());
        this.setMimeType(media.getMimeType());
        this.setPictureType(media.getPictureType());
        this.setCompressed(media.isCompressed());
        this.setWidth(media.getWidth());
        this.setHeight(media.getHeight());
    }

    /**
     * Returns a fresh LocalMedia with the same picker properties, dropping all server-side fields.
     */
    public LocalMedia getLocalMedia(){
        LocalMedia media = new LocalMedia();
        media.setPath(this.getPath());
        media.setCompressPath(this.getCompressPath());
        media.setCutPath(this.getCutPath());
        media.setDuration(this.getDuration());
        media.setChecked(this.isChecked());
        media.setCut(this.isCut());
        media.setPosition(this.getPosition());
        media.setNum(this.getNum());
        media.setMimeType(this.getMimeType());
        media.setPictureType(this.getPictureType());
        media.setCompressed(this.isCompressed());
        media.setWidth(this.getWidth());
        media.setHeight(this.getHeight());
        return  media;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {//写的顺序
        // Parent fields must be written first so the Parcel constructor's super(in) consumes them
        // before the four extra strings.
        super.writeToParcel(dest, flags);
        dest.writeString(this.url);
        dest.writeString(this.fileKey);
        dest.writeString(this.originalName);
        dest.writeString(this.fileUrl);
    }


    //文件上传接口
    private static int updataFileStatus = 0;

    /**
     * Static and shared across every PhotoInfo; it counts requests between onBefore and their
     * onResponse or onError.
     */
    public static int getUpdataFileStatus() {
        return updataFileStatus;
    }

    public static void setUpdataFileStatus(int updataFileStatus) {
        PhotoInfo.updataFileStatus = updataFileStatus;
    }

    public static boolean isUpdataFileStatus(){
        // True while at least one upload request is outstanding, e.g. 2 started and 1 finished
        // gives 1.
        return updataFileStatus>=1;
    };

    public interface FileInterface{
        void onSuccess(PhotoInfo model);
        void onFaile(String errormsg);
    }

    /**
     * Consumes the caller's list: after each upload result, success or failure, the head is
     * removed and the method recurses, so uploads run strictly one at a time. A list of 3 gives 3
     * callbacks and ends empty. An empty list does nothing and fires no callback. An element with
     * an empty path triggers no callback, so the chain stops there with that element still in the
     * list.
     */
    public static void updateList(Context con, final List<PhotoInfo> infos,
                                  final FileInterface fileInterface){
        if(infos.size()>0){
            final PhotoInfo temp = infos.get(0);
            final List<PhotoInfo> tempList = infos;
            temp.uploadFile(con, new FileInterface() {
                @Override
                public void onSuccess(PhotoInfo model) {
                    tempList.remove(0);
                    fileInterface.onSuccess(model);
                    updateList(con,tempList, fileInterface);
                }

                @Override
                public void onFaile(String errormsg) {
                    tempList.remove(0);
                    fileInterface.onFaile(errormsg);
                    updateList(con,tempList, fileInterface);
                }
            });
        }
    }

    //压缩图片
    public File compessFile(File oldFile){
        // Files of 1 MiB (1048576 bytes) or less are returned unchanged.
        long maxLenth = 1024*1024;
        File theNewFile;
        long fileLenght = oldFile.length();
        String path = "/sdcard/gsoperationimg/";
        InputStream in = null;
        Bitmap actualOutBitmap;
        if(fileLenght>maxLenth){//大小大于maxLenth下面进行压缩
            try {
                in = new FileInputStream(oldFile); //将要压缩的图片提取为文件流
            } catch(FileNotFoundException e) {
                e.printStackTrace();
            }
            if(in!=null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                // Sample size 2 decodes at half the width and half the height, a quarter of the
                // pixels.
                int pro = 2;
                options.inSampleSize = pro;
                actualOutBitmap = BitmapFactory.decodeStream(in, null, options); //解码图片文件
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // JPEG quality is the ratio of the limit to the file size, capped at 0.9. For
                // example, a 4 MiB file gives 0.25, so quality 25, and a 1.05 MiB file gives about
                // 0.95, capped to 90.
                float comPressProportion = (float) maxLenth / (float) (fileLenght);
                if (comPressProportion > 0.9){
                    comPressProportion = 0.9f;
                }
                actualOutBitmap.compress(Bitmap.CompressFormat.JPEG, (int) (comPressProportion * 100), baos);
                //如果手机有SD卡  就把压缩后的图片放在SD卡的gsoperationimg文件夹中
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File f = new File(path);
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                }
                //以时间来命名要存放的图片
                theNewFile = new File(path + (new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).
                        format(new Date())));
                // The output is named by a millisecond timestamp with no extension; any write
                // error falls back to returning oldFile.
                try {
                    FileOutputStream fos = new FileOutputStream(theNewFile);
                    try {
                        baos.writeTo(fos);
                    } finally {
                        fos.close();
                    }
                } catch (Exception e) {
                    return oldFile;
                }
                return theNewFile;
            }
            // Reached when the input stream could not be opened.
            return oldFile;
        }else{
            return oldFile;
        }
    }




    /**
     * Does nothing, and calls no callback, when the path is empty.
     */
    public void uploadFile(final Context con, final FileInterface fileInterface){

        if(!CheckUtil.isEmpty(this.getPath()) ){
            PostFormBuilder postFormBuilder = new PostFormBuilder();
            File file = new File(this.getPath());
            // The uploaded name is a second-resolution timestamp plus ".jpg", unrelated to the
            // local file name.
            String fileNamt = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).
                    format(new Date())+".jpg";
            // The possibly compressed file is what gets sent, and on success the instance's path
            // is switched to it.
            final File uploadFile = compessFile(file);
            postFormBuilder.addFile("file",fileNamt,uploadFile);
            OkHttpUtils.requestPostUpFileData(postFormBuilder, "/mnt/common/api/file/upload",
                    new GenericsCallback<PhotoInfo>(new JsonGenericsSerializator(), true) {
                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            // Counted here so isUpdataFileStatus is true until onResponse or
                            // onError runs.
                            updataFileStatus++;
                        }

                        @Override
                        public void onResponse(PhotoInfo response, int id) {
                            updataFileStatus--;
                            // A response can arrive but still report failure; then the server's
                            // message is passed to onFaile and this instance is left unchanged.
                            if(getResultSuccess()){
                                PhotoInfo.this.setPath(uploadFile.getPath());
                                PhotoInfo.this.setFileKey(response.getFileKey());
                                PhotoInfo.this.setOriginalName(response.getOriginalName());
                                // Both url and fileUrl take the response's fileUrl; the response's
                                // own url field is not used.
                                PhotoInfo.this.setUrl(response.getFileUrl());
                                PhotoInfo.this.setFileUrl(response.getFileUrl());
                                if(!CheckUtil.isEmpty(fileInterface)){
                                    fileInterface.onSuccess(PhotoInfo.this);
                                }
                            }else{
                                if(!CheckUtil.isEmpty(fileInterface)){
                                    fileInterface.onFaile(getResponseMsg());
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Network or parsing failures pass the exception text to onFaile.
                            updataFileStatus--;
                            if(!CheckUtil.isEmpty(fileInterface)){
                                fileInterface.onFaile(e.toString());
                            }
                        }
                    });
        }
    }


    /**
     * Sends every file in one multipart request under the same "file" field, without compression;
     * an empty list sends nothing.
     */
    public static void uploadListFile(Context con, final FileInterface fileInterface,
                                      List<PhotoInfo> list){
        if(list.size()>0){
            PostFormBuilder postFormBuilder = new PostFormBuilder();
            for (PhotoInfo info: list) {
                File file = new File(info.getPath());
                // Files added within the same second get identical names.
                String fileNamt = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).
                        format(new Date())+".jpg";
                postFormBuilder.addFile("file",fileNamt,file);
            }
            OkHttpUtils.requestPostUpFileData(postFormBuilder, "/mnt/common/api/file/upload",
                    new GenericsCallback<String>(new JsonGenericsSerializator(), true) {
                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            updataFileStatus++;
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            updataFileStatus--;
                            if(getResultSuccess()){
                                // The raw response string is parsed with Gson into
                                // GsPhotoInfoModel, whose getModel returns the uploaded PhotoInfo
                                // list.
                                GsPhotoInfoModel gsPhotoInfoModel = new Gson().fromJson(response, GsPhotoInfoModel.class);
                                    if(!CheckUtil.isEmpty(gsPhotoInfoModel)){
                                    List<PhotoInfo> photoInfoList = gsPhotoInfoModel.getModel();
                                    if(!CheckUtil.isEmpty(photoInfoList)){
                                    }
                                }
                            }else{
                                if(!CheckUtil.isEmpty(fileInterface)){
                                    fileInterface.onFaile(getResponseMsg());
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Decremented on error as well, so the counter returns to its earlier
                            // value whatever the outcome.
                            updataFileStatus--;
                            if(!CheckUtil.isEmpty(fileInterface)){
                                fileInterface.onFaile(e.toString());
                            }
                        }
                    });
        }
    }


}
