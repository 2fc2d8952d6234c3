/*
 * Turns one camera's Camera.Parameters into choice lists: flash modes, three labelled picture
 * sizes, scene modes and preview sizes. The constructor parses each list once. The index getters
 * clamp saved CameraPref preferences to those lists so configureParameters can use them directly.
 * Flash, scene and preview lists become empty lists, and the label arrays become EMPTY, when the
 * device reports nothing.
 */
package cn.com.pelrara.util.customcamera;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CameraParamData {
    private final static String[] EMPTY = new String[0];
    private List<String> flashModes;
    private String[] flashModeLabels;
    private List<Camera.Size> pictureSizes;
    private String[] pictureLabels;
    private List<Camera.Size> previewSizes;
    private boolean frontFacing;
    private List<String> sceneModes;
    private String[] sceneModeLabels;

    public CameraParamData(Camera.Parameters parameters, boolean frontFacing) {
        this.frontFacing = frontFacing;
        parsePictureSizes(parameters);
        parseFlashModes(parameters);
        parseSceneModes(parameters);
        parsePreviewSizes(parameters);
    }

    /**
     * Clamps the saved flash preference to the list; returns -1 when there are no flash modes.
     */
    public int getFlashModeIndex() {
        int index = CameraPref.getFlashMode();
        return clampIndex(index, flashModes.size());
    }

    public List<String> getFlashModes() {
        return flashModes;
    }

    public String[] getFlashModeLabels() {
        return flashModeLabels;
    }

    /**
     * The picture size preference is stored per facing, so front and back cameras keep separate
     * choices.
     */
    public int getPictureSizeIndex() {
        return clampIndex(CameraPref.getPhotoSizeIndex(frontFacing), pictureSizes.size());
    }

    public List<Camera.Size> getPictureSizes() {
        return pictureSizes;
    }

    public String[] getPictureSizeLabels() {
        return pictureLabels;
    }

    public List<Camera.Size> getPreviewSizes() {
        return previewSizes;
    }


    /**
     * Falls back to CameraUtil.getSupportedFlashModes when the platform returns null; each label
     * shares its mode's index.
     */
    private void parseFlashModes(Camera.Parameters params) {
        flashModes = params.getSupportedFlashModes();
        if (flashModes == null) {
            flashModes = CameraUtil.getSupportedFlashModes(params);
        }

        if (flashModes != null) {
            flashModeLabels = new String[flashModes.size()];
            for (int i = 0; i < flashModes.size(); i++) {
                flashModeLabels[i] = CameraUtil.getFlashModeName(flashModes.get(i));
            }
        } else {
            flashModeLabels = EMPTY;
            flashModes = Collections.emptyList();
        }
    }

    /**
     * Drops sizes under 640 by 480, then fills exactly three slots with the sizes closest to
     * 480x640, 720x1280 and 1080x1920. Index 0 is standard, 1 high and 2 full high definition,
     * matching the labels built below.
     */
    private void parsePictureSizes(Camera.Parameters params) {
        List<Camera.Size> sizes = params.getSupportedPictureSizes();
        if (sizes == null) {
            return;
        }
        Iterator<Camera.Size> iterator = sizes.iterator();
        while (iterator.hasNext()) {
            Camera.Size size = iterator.next();
            if (size.width < 640 || size.height < 480) {
                iterator.remove();
            }
        }
        // 全部被过滤掉时重新取完整列表
        if (sizes.size() == 0) {
            sizes = params.getSupportedPictureSizes();
        }
        Camera.Size[] res = new Camera.Size[3];
        res[0] = CameraUtil.getClosestSize(sizes, 480, 640);
        res[1] = CameraUtil.getClosestSize(sizes, 720, 1280);
        res[2] = CameraUtil.getClosestSize(sizes, 1080, 1920);

        pictureSizes = new ArrayList<>();
        pictureSizes.add(res[0]);
        pictureSizes.add(res[1]);
        pictureSizes.add(res[2]);

        pictureLabels = new String[3];
        pictureLabels[0] = "标清" + "(" + res[0].width + " X " + res[0].height + ")";
        pictureLabels[1] = "高清" + "(" + res[1].width + " X " + res[1].height + ")";
        pictureLabels[2] = "全高清" + "(" + res[2].width + " X " + res[2].height + ")";

    }

    private void parsePreviewSizes(Camera.Parameters params) {
        previewSizes = params.getSupportedPreviewSizes();
        if (previewSizes == null) {
            previewSizes = Collections.emptyList();
        }
    }


    /**
     * Removes modes CameraUtil cannot name. After each removal j and i step back, so the element
     * shifted into slot j is checked and the bound tracks the shrinking list. The labels then
     * share indices with the remaining modes.
     */
    private void parseSceneModes(Camera.Parameters params) {
        sceneModes = params.getSupportedSceneModes();
        int i;
        if (sceneModes != null) {
            i = sceneModes.size();
            for (int j = 0; j < i; j++) {
                if (CameraUtil.getSceneModeName(sceneModes.get(j), j) == null) {
                    sceneModes.remove(j);
                    --j;
                    --i;
                }
            }

            if (i > 0) {
                sceneModeLabels = new String[sceneModes.size()];

                for (i = 0; i < sceneModes.size(); ++i) {
                    sceneModeLabels[i] = CameraUtil.getSceneModeName(sceneModes.get(i), i);
                }
            }
        }

        if (sceneModeLabels == null) {
            sceneModeLabels = EMPTY;
        }

        if (sceneModes == null) {
            sceneModes = Collections.emptyList();
        }

    }

    /**
     * Returns -1 for an empty list; otherwise forces the index into 0..max-1. For example, with 3
     * sizes a saved index of 5 gives 2 and -3 gives 0.
     */
    private int clampIndex(int index, int max) {
        if (max == 0) {
            return -1;
        }
        if (index < 0) {
            return 0;
        }
        if (index >= max) {
            return max - 1;
        }
        return index;
    }

}
