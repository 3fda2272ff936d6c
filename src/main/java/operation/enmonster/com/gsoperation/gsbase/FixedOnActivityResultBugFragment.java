package operation.enmonster.com.gsoperation.gsbase;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

/**
 * Makes sure a result for a request started by a nested (child) fragment reaches that child.
 * Each child notes its request code with its parent; when the result is delivered to the parent
 * instead of the child, the parent passes it on to the child that asked.
 */
public class FixedOnActivityResultBugFragment extends Fragment {
    private final SparseArray<Fragment> childRequests = new SparseArray<>();

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        Fragment parent = getParentFragment();
        if (parent instanceof FixedOnActivityResultBugFragment && requestCode >= 0) {
            ((FixedOnActivityResultBugFragment) parent).childRequests.put(requestCode, this);
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment parent = getParentFragment();
        if (parent instanceof FixedOnActivityResultBugFragment) {
            // Delivered here directly, so the parent has nothing left to pass on.
            SparseArray<Fragment> parentRequests = ((FixedOnActivityResultBugFragment) parent).childRequests;
            if (parentRequests.get(requestCode) == this) {
                parentRequests.remove(requestCode);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
        Fragment child = childRequests.get(requestCode);
        if (child != null) {
            childRequests.remove(requestCode);
            if (child.isAdded()) {
                child.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
