/*
 * Describes one scene for listing: its name, its preview image path and its URL. For a scene named
 * test_demo, the tests expect /test_demo/preview.jpg and /test_demo/.
 */
package com.common.bean;

import java.io.Serializable;

public class Scene implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    private String image;// 预览图
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
