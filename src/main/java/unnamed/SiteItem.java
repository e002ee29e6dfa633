package unnamed;

/** A site in the Online tab: its colour as "#rrggbb", its title and its start page. */
public class SiteItem {
    private String color;
    private String title;
    private String url;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
