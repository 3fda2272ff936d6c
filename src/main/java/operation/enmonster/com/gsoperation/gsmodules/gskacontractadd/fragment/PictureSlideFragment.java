/*
 * Shows one photo in a zoomable PhotoView, as a page of a picture slider. newInstance stores a
 * PhotoInfo as a Parcelable argument, onCreate reads it back, and onCreateView inflates the layout
 * and calls initView to pick the image source. A local file path is preferred over a remote URL.
 * Only the URL branch drives the LoadingView, through Universal Image Loader's loading and
 * progress listeners. If the PhotoInfo is missing or fails CheckUtil.isEmpty, the view stays blank
 * apart from the layout.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseFragment;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.widget.LoadingView;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.PhotoInfo;

import uk.co.senab.photoview.PhotoView;

public class PictureSlideFragment extends BaseFragment {

    /**
     * Universal Image Loader's process-wide singleton, shared with every other caller of
     * getInstance.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    /**
     * Argument key written by newInstance and read back in onCreate.
     */
    private static final String Params_photoInfo = "photoInfo";
    private PhotoInfo photoInfo;
    private PhotoView photoView;
    private LoadingView loadingView;

    public PictureSlideFragment() {
    }

    /**
     * The photo travels in the arguments Bundle rather than a field, so a fragment the system
     * recreates from its saved arguments gets the same photo back in onCreate.
     */
    public static PictureSlideFragment newInstance(PhotoInfo photoInfo){
        PictureSlideFragment fragment = new PictureSlideFragment();
        Bundle args = new Bundle();
        args.putParcelable(Params_photoInfo, photoInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragment lifecycle runs onCreate before onCreateView, so photoInfo is already set when
     * initView reads it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_picture_slide, container, false);
        initView();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            photoInfo = getArguments().getParcelable(Params_photoInfo);
        } else {
            // With no arguments, photoInfo stays null and initView displays nothing.
            photoInfo = null;
        }
    }

    private void initView(){
        photoView = (PhotoView) view.findViewById(R.id.photoView);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        // These options apply only to the URL branch. The default store image appears for an empty
        // URI or a failed load, the bitmap is decoded with an integer sample size, and results are
        // cached in memory and on disc.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.bg_store_list_image_default)
                .showImageOnFail(R.mipmap.bg_store_list_image_default)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        Log.i("fxg","imageUrl:"+(photoInfo != null ? photoInfo.getUrl() : null));
        if(!CheckUtil.isEmpty(photoInfo)){
            // A resource id of 0 means no local drawable. A nonzero id becomes the background
            // behind whatever image loads.
            if (photoInfo.getLocalDrawable() != 0){
                photoView.setBackgroundResource(photoInfo.getLocalDrawable());
            }

            if (!CheckUtil.isEmpty(photoInfo.getPath())) {
                imageLoader.displayImage("file://" + photoInfo.getPath(), photoView);
            } else if (!CheckUtil.isEmpty(photoInfo.getUrl())) {
                // The listener starts loadingView when the download begins and finishes it on
                // failure or completion.
                imageLoader.displayImage(photoInfo.getUrl(), photoView, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        loadingView.startLoading();
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        loadingView.finished();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        loadingView.finished();
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        // The maximum is reset to the reported total on every update, e.g. current
                        // 512 of total 2048 shows the bar a quarter full.
                        loadingView.getProgress().setMax(total);
                        loadingView.getProgress().setProgress(current);
                    }
                });
            }
        }
    }
}
