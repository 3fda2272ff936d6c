/*
 * Full-screen photo pager. launchActivity puts the photos into a parcelable ArrayList extra along
 * with a start index. onCreate reads them back, builds one slide fragment per photo, and moves the
 * pager to that index. The single-photo launcher wraps its photo in a one-item list opened at
 * position 0.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractadd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.AppBaseActivity;
import operation.enmonster.com.gsoperation.gscommon.widget.ActionBar;
import operation.enmonster.com.gsoperation.gsmodules.gsadapter.GSFragmentAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.PhotoInfo;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.fragment.PictureSlideFragment;

/**
 * Shows photos full screen, one PictureSlideFragment per page, starting at the given position.
 */
public class PicViewerActivity extends AppBaseActivity {
    private static final String INTENT_PARAMS_PHOTOS = "INTENT_PARAMS_PHOTOS";
    private static final String INTENT_PARAMS_POSITION = "INTENT_PARAMS_POSITION";

    public static void launchActivity(Activity activity, List<PhotoInfo> photos, int position) {
        Intent intent = new Intent(activity, PicViewerActivity.class);
        // A new ArrayList is built because putParcelableArrayListExtra accepts only an ArrayList
        // of Parcelable elements, whatever List type the caller passed.
        intent.putParcelableArrayListExtra(INTENT_PARAMS_PHOTOS, new ArrayList<>(photos));
        intent.putExtra(INTENT_PARAMS_POSITION, position);
        activity.startActivity(intent);
    }

    public static void launchActivity(Activity activity, PhotoInfo photo) {
        List<PhotoInfo> photos = new ArrayList<>();
        photos.add(photo);
        launchActivity(activity, photos, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_viewer);
        ActionBar action_bar = (ActionBar) findViewById(R.id.action_bar);
        action_bar.setOnClickHomeListener(onClickHomeListener);

        ArrayList<PhotoInfo> photos = getIntent().getParcelableArrayListExtra(INTENT_PARAMS_PHOTOS);
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // A missing extra leaves both lists empty, so the pager shows no pages instead of failing
        // on a null list.
        if (photos != null) {
            for (PhotoInfo photo : photos) {
                fragments.add(PictureSlideFragment.newInstance(photo));
                // One blank title is added per fragment, so titles stays the same length as
                // fragments, one entry per page.
                titles.add("");
            }
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new GSFragmentAdapter(getSupportFragmentManager(), fragments, titles));
        // Without a position extra the pager opens at 0. ViewPager clamps an index past the last
        // page to the last one.
        viewPager.setCurrentItem(getIntent().getIntExtra(INTENT_PARAMS_POSITION, 0));
    }
}
