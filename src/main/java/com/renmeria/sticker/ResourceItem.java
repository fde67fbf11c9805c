/*
 * A serializable record of one resource: its remote, thumbnail and dynamic addresses, local paths,
 * category, name, date and whether it has been downloaded.
 */
package com.renmeria.sticker;

import java.io.Serializable;

public final class ResourceItem implements Serializable {
    public String uri;
    public String thumbUri;
    public String category;
    public String localUri;
    public String thumbPath;
    public String name;
    public String date;
    public boolean downloaded;
    public String dynamicUrl;
    public ResourceItem(){
        uri = "";
    }

    @Override
    public final String toString() {
        // The summary covers uri, the thumbnail fields, name, date and the downloaded flag;
        // category, localUri and dynamicUrl are left out.
        return "RenmeRiaBean{" +
                "mDiyWPUri='" + uri + '\'' +
                ", mDiyWPThumbUri='" + thumbUri + '\'' +
                ", mDiyWPThumbPath='" + thumbPath + '\'' +
                ", mDiyWPName='" + name + '\'' +
                ", mDiyWPDate='" + date + '\'' +
                ", isDownloaded=" + downloaded +
                '}';
    }
}
