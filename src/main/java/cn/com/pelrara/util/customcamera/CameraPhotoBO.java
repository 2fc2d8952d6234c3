/*
 * Holds one captured photo: its raw bytes, its file path, whether it may be saved, and whether it
 * is completed. Plain getters and setters expose this state. Nothing here checks for null data or
 * path.
 */
package cn.com.pelrara.util.customcamera;

public class CameraPhotoBO {
    private byte[] photoData;
    private String photoPath;
    /**
     * Starts true, so a new photo may be saved unless a caller turns it off.
     */
    private boolean saveEnabled = true;
    /**
     * Volatile, so a write from one thread is visible to readers on other threads without extra
     * locking.
     */
    private volatile boolean completed = false;

    public void setSaveEnabled(boolean saveEnabled) {
        this.saveEnabled = saveEnabled;
    }

    public void setIndex(int i) {
    }

    public byte[] getPhotoData() {
        return photoData;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isSaveEnabled() {
        return saveEnabled;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setPhotoData(byte[] photoData) {
        this.photoData = photoData;
    }

}
