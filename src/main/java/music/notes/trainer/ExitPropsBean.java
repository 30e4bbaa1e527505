/*
 * Holds one entry of the downloaded app list: a name, a url and an image string. Gson fills it
 * from JSON fields of the same names, and callers read it through the getters.
 */
package music.notes.trainer;

public final class ExitPropsBean {
    private String name;
    private String url;
    private String image;

    public final String getName() {
        return this.name;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getImage() {
        return this.image;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setImage(String image) {
        this.image = image;
    }
}
