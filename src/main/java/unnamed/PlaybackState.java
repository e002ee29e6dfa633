package unnamed;

/** The player's file and its position in ms, kept across a configuration change. */
public class PlaybackState {
    private String fileName;
    private int position;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
