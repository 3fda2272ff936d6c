package operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean;

import java.util.List;

/**
 * The uploaded files of a multi-file upload, parsed from the whole response body.
 */
public class GsPhotoInfoModel {
    private List<PhotoInfo> model;

    public List<PhotoInfo> getModel() {
        return model;
    }
}
